/*
 * Wraps the fragment_do_home_work layout so its child views are reached through typed final
 * fields. inflate builds the view tree and passes the root to bind. bind resolves eight required
 * children by ID, among them a HoweWorkResourceView, a RecyclerView and four TextViews. The first
 * missing one ends bind with an exception; otherwise the children and the RelativeLayout root go
 * to the private constructor. FragmentDoHomeWorkLandBinding binds an overlapping set of IDs from
 * fragment_do_home_work_land, so a change to a shared ID affects both classes.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.view.HoweWorkResourceView;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentDoHomeWorkBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with the concrete RelativeLayout type instead of the plain
   * View that ViewBinding declares.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final HoweWorkResourceView layoutResource;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final NoDataTipView noDataTipView;

  @NonNull
  public final RecyclerView questionRecyclerView;

  @NonNull
  public final TextView tvAnswerTopic;

  @NonNull
  public final TextView tvRemarks;

  @NonNull
  public final TextView worktitle;

  /**
   * Callable only from bind, which passes it references already checked for null; each field is
   * final and set once here.
   */
  private FragmentDoHomeWorkBinding(@NonNull RelativeLayout root, @NonNull TextView btnSubmit,
      @NonNull HoweWorkResourceView layoutResource, @NonNull CommonHeaderView headerView,
      @NonNull NoDataTipView noDataTipView, @NonNull RecyclerView questionRecyclerView,
      @NonNull TextView tvAnswerTopic, @NonNull TextView tvRemarks, @NonNull TextView worktitle) {
    this.root = root;
    this.btnSubmit = btnSubmit;
    this.layoutResource = layoutResource;
    this.headerView = headerView;
    this.noDataTipView = noDataTipView;
    this.questionRecyclerView = questionRecyclerView;
    this.tvAnswerTopic = tvAnswerTopic;
    this.tvRemarks = tvRemarks;
    this.worktitle = worktitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDoHomeWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, which leaves the root detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoHomeWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // the parent; the root is attached by hand when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_do_home_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout missing one of the eight IDs throws from
    // inflate as well.
    return bind(root);
  }

  @NonNull
  public static FragmentDoHomeWorkBinding bind(@NonNull View rootView) {
    // Any lookup that finds no view breaks out to the error below, with id holding the missing view's ID.
    int id;
    missingId: {
      // id is set before each search so that a break leaves it naming the view that was not found.
      id = ViewIds.btn_submit;
      TextView btnSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ViewIds.layout_resource;
      // The cast requires HoweWorkResourceView or a subclass under layout_resource; any other type
      // throws ClassCastException instead of taking the break.
      HoweWorkResourceView layoutResource = (HoweWorkResourceView) ViewBindings.findChildViewById(rootView, id);
      if (layoutResource == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      CommonHeaderView headerView = (CommonHeaderView) ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.noDataTipView;
      NoDataTipView noDataTipView = (NoDataTipView) ViewBindings.findChildViewById(rootView, id);
      if (noDataTipView == null) {
        break missingId;
      }

      id = ViewIds.questionRecyclerView;
      RecyclerView questionRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (questionRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.tv_answer_topic;
      TextView tvAnswerTopic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerTopic == null) {
        break missingId;
      }

      id = ViewIds.tv_remarks;
      TextView tvRemarks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemarks == null) {
        break missingId;
      }

      id = ViewIds.worktitle;
      TextView worktitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (worktitle == null) {
        break missingId;
      }

      // Runs only when none of the eight lookups broke out of the labeled block.
      return new FragmentDoHomeWorkBinding((RelativeLayout) rootView, btnSubmit, layoutResource,
          headerView, noDataTipView, questionRecyclerView, tvAnswerTopic, tvRemarks, worktitle);
    }
    // Reached only by a break; getResourceName resolves the ID held in id to its resource name for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
