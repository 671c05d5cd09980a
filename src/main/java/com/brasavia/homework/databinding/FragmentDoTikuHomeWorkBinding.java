/*
 * Wraps the fragment_do_tiku_home_work layout and exposes its child views as typed final fields.
 * inflate builds the tree and passes it to bind. bind finds six required children by ID and stops
 * at the first one that is missing. The child under AnswerDetailsTitleView is not kept as a view
 * but wrapped by ItemWorkDetailsTitleBinding.bind, so this binding holds a nested binding for that
 * part of the tree. The remaining children and the RelativeLayout root go to the private
 * constructor.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.homeworkreport.view.RankingView;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentDoTikuHomeWorkBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it as RelativeLayout rather than the View type ViewBinding declares.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ItemWorkDetailsTitleBinding answerDetailsTitle;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final RankingView rankingView;

  @NonNull
  public final NoDataTipView noDataTipView;

  @NonNull
  public final RecyclerView quesRecyclerView;

  /**
   * Private, so instances come only from bind, after every view lookup has passed its null check.
   */
  private FragmentDoTikuHomeWorkBinding(@NonNull RelativeLayout root,
      @NonNull ItemWorkDetailsTitleBinding answerDetailsTitle, @NonNull Button btnSubmit,
      @NonNull CommonHeaderView headerView, @NonNull RankingView rankingView,
      @NonNull NoDataTipView noDataTipView, @NonNull RecyclerView quesRecyclerView) {
    this.root = root;
    this.answerDetailsTitle = answerDetailsTitle;
    this.btnSubmit = btnSubmit;
    this.headerView = headerView;
    this.rankingView = rankingView;
    this.noDataTipView = noDataTipView;
    this.quesRecyclerView = quesRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDoTikuHomeWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoTikuHomeWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns this layout's root; the parent only
    // supplies layout params, and attaching is done by hand, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragment_do_tiku_home_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoTikuHomeWorkBinding bind(@NonNull View rootView) {
    // Any lookup that finds no view breaks out to the error below, with id holding the missing view's ID.
    int id;
    missingId: {
      id = ViewIds.AnswerDetailsTitleView;
      // Looked up as a plain View with no cast here, because its type is checked by the nested
      // binding's bind below.
      View AnswerDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (AnswerDetailsView == null) {
        break missingId;
      }

      // Runs only after the null check above; an exception thrown by the nested bind is not caught
      // here and propagates out of this bind unchanged.
      ItemWorkDetailsTitleBinding answerDetailsTitle = ItemWorkDetailsTitleBinding.bind(AnswerDetailsView);

      id = ViewIds.btn_submit;
      // Typed Button, so a plain TextView under btn_submit fails this cast, unlike the
      // TextView-typed btn_submit in FragmentDoHomeWorkBinding.
      Button btnSubmit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      CommonHeaderView headerView = (CommonHeaderView) ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.mRankingView;
      RankingView rankingView = (RankingView) ViewBindings.findChildViewById(rootView, id);
      if (rankingView == null) {
        break missingId;
      }

      id = ViewIds.noDataTipView;
      NoDataTipView noDataTipView = (NoDataTipView) ViewBindings.findChildViewById(rootView, id);
      if (noDataTipView == null) {
        break missingId;
      }

      id = ViewIds.quesRecyclerView;
      RecyclerView quesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (quesRecyclerView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast throws if bind was given a root that
      // is not a RelativeLayout.
      return new FragmentDoTikuHomeWorkBinding((RelativeLayout) rootView, answerDetailsTitle,
          btnSubmit, headerView, rankingView, noDataTipView, quesRecyclerView);
    }
    // Reached only through a break, with id naming the first view that could not be found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
