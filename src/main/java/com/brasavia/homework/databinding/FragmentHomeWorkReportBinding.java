/*
 * Binds the large report layout LayoutIds.fragment_home_work_report, whose ConstraintLayout root
 * must hold 29 required children. These are buttons, text and image views, spaces, two
 * RecyclerViews, a scroll view and several custom views. Two of the children are included layouts,
 * which are exposed as their own nested bindings rather than as plain views. inflate builds the
 * tree and passes it to bind. bind resolves every child in a fixed order and calls the private
 * constructor only when all are present. If any child is absent, it throws a NullPointerException
 * naming the first missing ID, so no instance ever exists with a null field.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.homeworkreport.view.RankingView;
import com.brasavia.homework.homeworkreport.view.TitleView;
import com.brasavia.homework.homeworkreport.view.WorkView;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentHomeWorkReportBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ConstraintLayout to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ConstraintLayout clAllEmpty;

  @NonNull
  public final ConstraintLayout clDetailChange;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final Space historyEmpty;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivHistory;

  /**
   * A nested binding wrapping the view found under layout_small_situation, not a view itself. Its
   * own fields give access to that included layout's children.
   */
  @NonNull
  public final ItemHomeWorkSituationTitleBinding layoutSmallSituation;

  /**
   * Also a nested binding, built from the view found under layout_work_details_title.
   */
  @NonNull
  public final ItemWorkDetailsTitleBinding layoutWorkDetailsTitle;

  @NonNull
  public final ConstraintLayout llHistoryAnswer;

  @NonNull
  public final LinearLayout llSituation;

  @NonNull
  public final CommonHeaderView mHeaderView;

  @NonNull
  public final RankingView mRankingView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final TitleView mTitleView;

  @NonNull
  public final NoDataTipView noDataTipView;

  @NonNull
  public final NestedScrollView nslAnswer;

  @NonNull
  public final RecyclerView rvSituation;

  @NonNull
  public final Space sEmpty;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvAnalysisSituation;

  @NonNull
  public final TextView tvAnswerDetail;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHistoryAnswer;

  @NonNull
  public final TextView tvShowAll;

  @NonNull
  public final WorkView wvAnswer;

  @NonNull
  public final WorkView wvQues;

  /**
   * Arguments are positional and many neighbours share a type: three ConstraintLayouts, then
   * several TextViews and two WorkViews. Swapping two of them still compiles but wires a field to
   * the wrong view. The call in bind must keep exactly this order.
   */
  private FragmentHomeWorkReportBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit,
      @NonNull ConstraintLayout clAllEmpty, @NonNull ConstraintLayout clDetailChange,
      @NonNull ConstraintLayout clEmpty, @NonNull FrameLayout flTitle, @NonNull Space historyEmpty,
      @NonNull ImageView imageView2, @NonNull ImageView ivEmpty, @NonNull ImageView ivHistory,
      @NonNull ItemHomeWorkSituationTitleBinding layoutSmallSituation,
      @NonNull ItemWorkDetailsTitleBinding layoutWorkDetailsTitle,
      @NonNull ConstraintLayout llHistoryAnswer, @NonNull LinearLayout llSituation,
      @NonNull CommonHeaderView mHeaderView, @NonNull RankingView mRankingView,
      @NonNull RecyclerView mRecyclerView, @NonNull TitleView mTitleView,
      @NonNull NoDataTipView noDataTipView, @NonNull NestedScrollView nslAnswer,
      @NonNull RecyclerView rvSituation, @NonNull Space sEmpty, @NonNull TextView textView6,
      @NonNull TextView tvAnalysisSituation, @NonNull TextView tvAnswerDetail,
      @NonNull TextView tvEmpty, @NonNull TextView tvHistoryAnswer, @NonNull TextView tvShowAll,
      @NonNull WorkView wvAnswer, @NonNull WorkView wvQues) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clAllEmpty = clAllEmpty;
    this.clDetailChange = clDetailChange;
    this.clEmpty = clEmpty;
    this.flTitle = flTitle;
    this.historyEmpty = historyEmpty;
    this.imageView2 = imageView2;
    this.ivEmpty = ivEmpty;
    this.ivHistory = ivHistory;
    this.layoutSmallSituation = layoutSmallSituation;
    this.layoutWorkDetailsTitle = layoutWorkDetailsTitle;
    this.llHistoryAnswer = llHistoryAnswer;
    this.llSituation = llSituation;
    this.mHeaderView = mHeaderView;
    this.mRankingView = mRankingView;
    this.mRecyclerView = mRecyclerView;
    this.mTitleView = mTitleView;
    this.noDataTipView = noDataTipView;
    this.nslAnswer = nslAnswer;
    this.rvSituation = rvSituation;
    this.sEmpty = sEmpty;
    this.textView6 = textView6;
    this.tvAnalysisSituation = tvAnalysisSituation;
    this.tvAnswerDetail = tvAnswerDetail;
    this.tvEmpty = tvEmpty;
    this.tvHistoryAnswer = tvHistoryAnswer;
    this.tvShowAll = tvShowAll;
    this.wvAnswer = wvAnswer;
    this.wvQues = wvQues;
  }

  /**
   * Narrows ViewBinding's View return to ConstraintLayout, so callers can use the root's layout
   * API without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWorkReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWorkReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only supplies layout parameters. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(LayoutIds.fragment_home_work_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the 29 lookups must succeed before the constructor runs. One absent ID aborts the
   * whole bind, with no partial result.
   */
  @NonNull
  public static FragmentHomeWorkReportBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error below.
    int id;
    // Lookups follow the order of the ID names, from btn_submit to wv_ques, and stop at the first
    // null. That order decides which ID the error reports. If both tv_empty and wv_ques are
    // absent, the message names tv_empty, because it is checked first.
    missingId: {
      id = ViewIds.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ViewIds.cl_all_empty;
      ConstraintLayout clAllEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clAllEmpty == null) {
        break missingId;
      }

      id = ViewIds.cl_detail_change;
      ConstraintLayout clDetailChange = ViewBindings.findChildViewById(rootView, id);
      if (clDetailChange == null) {
        break missingId;
      }

      id = ViewIds.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = ViewIds.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = ViewIds.history_empty;
      Space historyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (historyEmpty == null) {
        break missingId;
      }

      id = ViewIds.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = ViewIds.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = ViewIds.iv_history;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      // An included layout is found as a plain View and only then wrapped. Its binding's bind is
      // given that view as its root.
      id = ViewIds.layout_small_situation;
      View layoutSmallSituation = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmallSituation == null) {
        break missingId;
      }
      // Wrapping happens immediately after the null check, so a failure inside the nested bind
      // surfaces before any later ID is checked.
      ItemHomeWorkSituationTitleBinding binding_layoutSmallSituation = ItemHomeWorkSituationTitleBinding.bind(layoutSmallSituation);

      id = ViewIds.layout_work_details_title;
      View layoutWorkDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutWorkDetailsTitle == null) {
        break missingId;
      }
      // Same pattern as above: the included title layout becomes an ItemWorkDetailsTitleBinding
      // before the remaining lookups continue.
      ItemWorkDetailsTitleBinding binding_layoutWorkDetailsTitle = ItemWorkDetailsTitleBinding.bind(layoutWorkDetailsTitle);

      id = ViewIds.ll_history_answer;
      ConstraintLayout llHistoryAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryAnswer == null) {
        break missingId;
      }

      id = ViewIds.ll_situation;
      LinearLayout llSituation = ViewBindings.findChildViewById(rootView, id);
      if (llSituation == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      CommonHeaderView mHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (mHeaderView == null) {
        break missingId;
      }

      id = ViewIds.mRankingView;
      RankingView mRankingView = ViewBindings.findChildViewById(rootView, id);
      if (mRankingView == null) {
        break missingId;
      }

      id = ViewIds.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.mTitleView;
      TitleView mTitleView = ViewBindings.findChildViewById(rootView, id);
      if (mTitleView == null) {
        break missingId;
      }

      id = ViewIds.noDataTipView;
      NoDataTipView noDataTipView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTipView == null) {
        break missingId;
      }

      id = ViewIds.nsl_answer;
      NestedScrollView nslAnswer = ViewBindings.findChildViewById(rootView, id);
      if (nslAnswer == null) {
        break missingId;
      }

      id = ViewIds.rv_situation;
      RecyclerView rvSituation = ViewBindings.findChildViewById(rootView, id);
      if (rvSituation == null) {
        break missingId;
      }

      id = ViewIds.s_empty;
      Space sEmpty = ViewBindings.findChildViewById(rootView, id);
      if (sEmpty == null) {
        break missingId;
      }

      id = ViewIds.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = ViewIds.tv_analysis_situation;
      TextView tvAnalysisSituation = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisSituation == null) {
        break missingId;
      }

      id = ViewIds.tv_answer_detail;
      TextView tvAnswerDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerDetail == null) {
        break missingId;
      }

      id = ViewIds.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = ViewIds.tv_history_answer;
      TextView tvHistoryAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryAnswer == null) {
        break missingId;
      }

      id = ViewIds.tv_show_all;
      TextView tvShowAll = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAll == null) {
        break missingId;
      }

      id = ViewIds.wv_answer;
      WorkView wvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (wvAnswer == null) {
        break missingId;
      }

      id = ViewIds.wv_ques;
      WorkView wvQues = ViewBindings.findChildViewById(rootView, id);
      if (wvQues == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root, or it throws ClassCastException. The two
      // included layouts are passed as their wrapped bindings, not as the raw views found earlier.
      return new FragmentHomeWorkReportBinding((ConstraintLayout) rootView, btnSubmit, clAllEmpty,
          clDetailChange, clEmpty, flTitle, historyEmpty, imageView2, ivEmpty, ivHistory,
          binding_layoutSmallSituation, binding_layoutWorkDetailsTitle, llHistoryAnswer, llSituation,
          mHeaderView, mRankingView, mRecyclerView, mTitleView, noDataTipView, nslAnswer,
          rvSituation, sEmpty, textView6, tvAnalysisSituation, tvAnswerDetail, tvEmpty,
          tvHistoryAnswer, tvShowAll, wvAnswer, wvQues);
    }
    // id still holds the failing lookup's ID, so getResourceName turns it into the resource's full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
