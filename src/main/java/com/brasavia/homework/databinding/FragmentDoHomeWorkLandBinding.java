/*
 * Wraps the fragment_do_home_work_land layout and hands out its child views as typed final fields.
 * Compared with FragmentDoHomeWorkBinding it also requires cl_home_work, fl_right_keyboard and
 * nsv_top and has no tv_remarks, giving ten required children. inflate builds the tree and calls
 * bind. bind checks each ID in order and stops at the first one it cannot find, throwing with that
 * view's name. When all ten are found, they go with the RelativeLayout root to the private
 * constructor, so a binding never holds a null child.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.view.HoweWorkResourceView;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentDoHomeWorkLandBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as RelativeLayout, narrowing ViewBinding's View return type.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ConstraintLayout clHomeWork;

  /**
   * Declared as ConstraintLayout, so bind only accepts a ConstraintLayout or subclass under
   * fl_right_keyboard, whatever the ID's prefix.
   */
  @NonNull
  public final ConstraintLayout flRightKeyboard;

  @NonNull
  public final HoweWorkResourceView layoutResource;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final NoDataTipView noDataTipView;

  /**
   * Typed LinearLayout; the view with ID nsv_top must be a LinearLayout or subclass or the cast in
   * bind fails.
   */
  @NonNull
  public final LinearLayout nsvTop;

  @NonNull
  public final RecyclerView questionRecyclerView;

  @NonNull
  public final TextView tvAnswerTopic;

  @NonNull
  public final TextView worktitle;

  /**
   * Private; its arguments come from bind after each has passed a null check, in the same order as
   * the field declarations.
   */
  private FragmentDoHomeWorkLandBinding(@NonNull RelativeLayout root, @NonNull TextView btnSubmit,
      @NonNull ConstraintLayout clHomeWork, @NonNull ConstraintLayout flRightKeyboard,
      @NonNull HoweWorkResourceView layoutResource, @NonNull CommonHeaderView headerView,
      @NonNull NoDataTipView noDataTipView, @NonNull LinearLayout nsvTop,
      @NonNull RecyclerView questionRecyclerView, @NonNull TextView tvAnswerTopic,
      @NonNull TextView worktitle) {
    this.root = root;
    this.btnSubmit = btnSubmit;
    this.clHomeWork = clHomeWork;
    this.flRightKeyboard = flRightKeyboard;
    this.layoutResource = layoutResource;
    this.headerView = headerView;
    this.noDataTipView = noDataTipView;
    this.nsvTop = nsvTop;
    this.questionRecyclerView = questionRecyclerView;
    this.tvAnswerTopic = tvAnswerTopic;
    this.worktitle = worktitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDoHomeWorkLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is detached and its layout_ attributes have no parent
    // to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoHomeWorkLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; passing the parent only supplies layout params, and the
    // explicit addView below does the attach, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(LayoutIds.fragment_do_home_work_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path validates the tree through bind, so a missing view surfaces here as the
    // exception bind throws.
    return bind(root);
  }

  @NonNull
  public static FragmentDoHomeWorkLandBinding bind(@NonNull View rootView) {
    // Any lookup that finds no view breaks out to the error below, with id holding the missing view's ID.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, because the throw after the block reads id to
      // report which view was missing.
      id = ViewIds.btn_submit;
      TextView btnSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ViewIds.cl_home_work;
      // cl_home_work and fl_right_keyboard are both cast to ConstraintLayout; a view of another
      // type under either ID throws ClassCastException, not the missing-view exception.
      ConstraintLayout clHomeWork = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clHomeWork == null) {
        break missingId;
      }

      id = ViewIds.fl_right_keyboard;
      ConstraintLayout flRightKeyboard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (flRightKeyboard == null) {
        break missingId;
      }

      id = ViewIds.layout_resource;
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

      id = ViewIds.nsv_top;
      // If nsv_top is absent, the lookups for questionRecyclerView, tv_answer_topic and worktitle
      // never run, so the exception reports only nsv_top even if those are missing too.
      LinearLayout nsvTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (nsvTop == null) {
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

      id = ViewIds.worktitle;
      TextView worktitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (worktitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the RelativeLayout cast also throws if
      // bind was given a root of another type.
      return new FragmentDoHomeWorkLandBinding((RelativeLayout) rootView, btnSubmit, clHomeWork,
          flRightKeyboard, layoutResource, headerView, noDataTipView, nsvTop, questionRecyclerView,
          tvAnswerTopic, worktitle);
    }
    // Reached only by a break; the message holds the full resource name for the ID left in id.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
