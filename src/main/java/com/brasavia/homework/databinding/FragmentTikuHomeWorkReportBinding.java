/*
 * Binds the views of one inflated layout to typed, final fields, so callers can reach each child
 * without repeated id lookups. Both inflate overloads build the view tree from
 * LayoutIds.fragment_tiku_home_work_report and hand its root to bind. bind looks up 39 child views
 * by id in a fixed order and passes them, with the root, to the private constructor. If any lookup
 * comes back null, bind throws before an instance exists, so every field of a returned binding is
 * set. The root must be a ConstraintLayout, since bind casts it to that type.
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
import com.brasavia.homework.homeworkreport.view.TitleView;

import res.LayoutIds;
import res.ViewIds;

/**
 * No field is reassigned after construction, and the private constructor is reached only through
 * bind, so every instance comes from inflate or bind.
 */
public final class FragmentTikuHomeWorkReportBinding implements ViewBinding {
  /**
   * Private, unlike the child fields; callers get it through getRoot, which returns it as a
   * ConstraintLayout instead of the plain View the interface declares.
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
  public final ConstraintLayout clEmptyCore;

  @NonNull
  public final ConstraintLayout clEmptyPoint;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final Space historyEmpty;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView2Core;

  @NonNull
  public final ImageView imageView2Point;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final LinearLayout llCore;

  /**
   * Typed as ConstraintLayout while its ll-prefixed neighbours are LinearLayout; the field type,
   * not the name, decides which class bind accepts for this id.
   */
  @NonNull
  public final ConstraintLayout llHistoryAnswer;

  @NonNull
  public final LinearLayout llPoint;

  @NonNull
  public final LinearLayout llSituation;

  @NonNull
  public final CommonHeaderView mHeaderView;

  @NonNull
  public final TitleView mTitleView;

  @NonNull
  public final NoDataTipView noDataTipView;

  @NonNull
  public final NestedScrollView nsHeader;

  /**
   * Declared as plain View, so bind accepts any view class under popup_view; only a null lookup
   * fails.
   */
  @NonNull
  public final View popupView;

  @NonNull
  public final RecyclerView quesRecyclerView;

  @NonNull
  public final RecyclerView rvCore;

  @NonNull
  public final RecyclerView rvPoint;

  @NonNull
  public final RecyclerView rvSituation;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView6Core;

  @NonNull
  public final TextView textView6Point;

  @NonNull
  public final TextView tvAnalysisSituation;

  @NonNull
  public final TextView tvAnswerDetail;

  @NonNull
  public final TextView tvCore;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHistoryAnswer;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvShowAll;

  @NonNull
  public final TextView tvShowAllCore;

  @NonNull
  public final TextView tvShowAllPoint;

  @NonNull
  public final TextView tvSituation;

  /**
   * Stores each argument unchanged. The parameter order matches the argument list in bind, so
   * adding a view means changing the fields, this signature and that call together. The
   * annotations are not checked here; the null tests in bind are what keep every field non-null.
   */
  private FragmentTikuHomeWorkReportBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit,
      @NonNull ConstraintLayout clAllEmpty, @NonNull ConstraintLayout clDetailChange,
      @NonNull ConstraintLayout clEmpty, @NonNull ConstraintLayout clEmptyCore,
      @NonNull ConstraintLayout clEmptyPoint, @NonNull FrameLayout flTitle,
      @NonNull Space historyEmpty, @NonNull ImageView imageView2, @NonNull ImageView imageView2Core,
      @NonNull ImageView imageView2Point, @NonNull ImageView ivEmpty, @NonNull ImageView ivHistory,
      @NonNull LinearLayout llCore, @NonNull ConstraintLayout llHistoryAnswer,
      @NonNull LinearLayout llPoint, @NonNull LinearLayout llSituation,
      @NonNull CommonHeaderView mHeaderView, @NonNull TitleView mTitleView,
      @NonNull NoDataTipView noDataTipView, @NonNull NestedScrollView nsHeader,
      @NonNull View popupView, @NonNull RecyclerView quesRecyclerView, @NonNull RecyclerView rvCore,
      @NonNull RecyclerView rvPoint, @NonNull RecyclerView rvSituation, @NonNull TextView textView6,
      @NonNull TextView textView6Core, @NonNull TextView textView6Point,
      @NonNull TextView tvAnalysisSituation, @NonNull TextView tvAnswerDetail,
      @NonNull TextView tvCore, @NonNull TextView tvEmpty, @NonNull TextView tvHistoryAnswer,
      @NonNull TextView tvPoint, @NonNull TextView tvShowAll, @NonNull TextView tvShowAllCore,
      @NonNull TextView tvShowAllPoint, @NonNull TextView tvSituation) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clAllEmpty = clAllEmpty;
    this.clDetailChange = clDetailChange;
    this.clEmpty = clEmpty;
    this.clEmptyCore = clEmptyCore;
    this.clEmptyPoint = clEmptyPoint;
    this.flTitle = flTitle;
    this.historyEmpty = historyEmpty;
    this.imageView2 = imageView2;
    this.imageView2Core = imageView2Core;
    this.imageView2Point = imageView2Point;
    this.ivEmpty = ivEmpty;
    this.ivHistory = ivHistory;
    this.llCore = llCore;
    this.llHistoryAnswer = llHistoryAnswer;
    this.llPoint = llPoint;
    this.llSituation = llSituation;
    this.mHeaderView = mHeaderView;
    this.mTitleView = mTitleView;
    this.noDataTipView = noDataTipView;
    this.nsHeader = nsHeader;
    this.popupView = popupView;
    this.quesRecyclerView = quesRecyclerView;
    this.rvCore = rvCore;
    this.rvPoint = rvPoint;
    this.rvSituation = rvSituation;
    this.textView6 = textView6;
    this.textView6Core = textView6Core;
    this.textView6Point = textView6Point;
    this.tvAnalysisSituation = tvAnalysisSituation;
    this.tvAnswerDetail = tvAnswerDetail;
    this.tvCore = tvCore;
    this.tvEmpty = tvEmpty;
    this.tvHistoryAnswer = tvHistoryAnswer;
    this.tvPoint = tvPoint;
    this.tvShowAll = tvShowAll;
    this.tvShowAllCore = tvShowAllCore;
    this.tvShowAllPoint = tvShowAllPoint;
    this.tvSituation = tvSituation;
  }

  /**
   * Returns the same root object that bind received, so the binding and the view tree share it,
   * and the covariant return type spares callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the caller is left to place the returned
   * root into a container.
   */
  @NonNull
  public static FragmentTikuHomeWorkReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true. The parent, if given, still
   * supplies layout params for the root, but the attaching is done here by addView, and the
   * returned root is the layout root, never the parent. attachToParent true requires a non-null
   * parent, since addView is called on it.
   */
  @NonNull
  public static FragmentTikuHomeWorkReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_tiku_home_work_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Returns only when all 39 lookups succeed; the first null skips every later lookup. Example: if
   * btn_submit and cl_all_empty are found but cl_detail_change is not, id still holds
   * ViewIds.cl_detail_change when the break lands, and that is the name put in the message. The
   * view passed in must be the inflated layout root itself, because it is cast to
   * ConstraintLayout.
   */
  @NonNull
  public static FragmentTikuHomeWorkReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The label lets any failed check jump past the return to the shared error code below with a
    // single break, instead of a separate throw for each view.
    missingId: {
      id = ViewIds.btn_submit;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view of a different class under this id throws ClassCastException here
      // rather than the missing-view error.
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

      id = ViewIds.cl_empty_core;
      ConstraintLayout clEmptyCore = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyCore == null) {
        break missingId;
      }

      id = ViewIds.cl_empty_point;
      ConstraintLayout clEmptyPoint = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyPoint == null) {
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

      id = ViewIds.imageView2_core;
      ImageView imageView2Core = ViewBindings.findChildViewById(rootView, id);
      if (imageView2Core == null) {
        break missingId;
      }

      id = ViewIds.imageView2_point;
      ImageView imageView2Point = ViewBindings.findChildViewById(rootView, id);
      if (imageView2Point == null) {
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

      id = ViewIds.ll_core;
      LinearLayout llCore = ViewBindings.findChildViewById(rootView, id);
      if (llCore == null) {
        break missingId;
      }

      id = ViewIds.ll_history_answer;
      ConstraintLayout llHistoryAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryAnswer == null) {
        break missingId;
      }

      id = ViewIds.ll_point;
      LinearLayout llPoint = ViewBindings.findChildViewById(rootView, id);
      if (llPoint == null) {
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

      id = ViewIds.ns_header;
      NestedScrollView nsHeader = ViewBindings.findChildViewById(rootView, id);
      if (nsHeader == null) {
        break missingId;
      }

      id = ViewIds.popup_view;
      View popupView = ViewBindings.findChildViewById(rootView, id);
      if (popupView == null) {
        break missingId;
      }

      id = ViewIds.quesRecyclerView;
      RecyclerView quesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (quesRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.rv_core;
      RecyclerView rvCore = ViewBindings.findChildViewById(rootView, id);
      if (rvCore == null) {
        break missingId;
      }

      id = ViewIds.rv_point;
      RecyclerView rvPoint = ViewBindings.findChildViewById(rootView, id);
      if (rvPoint == null) {
        break missingId;
      }

      id = ViewIds.rv_situation;
      RecyclerView rvSituation = ViewBindings.findChildViewById(rootView, id);
      if (rvSituation == null) {
        break missingId;
      }

      id = ViewIds.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = ViewIds.textView6_core;
      TextView textView6Core = ViewBindings.findChildViewById(rootView, id);
      if (textView6Core == null) {
        break missingId;
      }

      id = ViewIds.textView6_point;
      TextView textView6Point = ViewBindings.findChildViewById(rootView, id);
      if (textView6Point == null) {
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

      id = ViewIds.tv_core;
      TextView tvCore = ViewBindings.findChildViewById(rootView, id);
      if (tvCore == null) {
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

      id = ViewIds.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = ViewIds.tv_show_all;
      TextView tvShowAll = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAll == null) {
        break missingId;
      }

      id = ViewIds.tv_show_all_core;
      TextView tvShowAllCore = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAllCore == null) {
        break missingId;
      }

      id = ViewIds.tv_show_all_point;
      TextView tvShowAllPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAllPoint == null) {
        break missingId;
      }

      // Last lookup; once it passes, no break can follow, so control falls through to the
      // constructor call below.
      id = ViewIds.tv_situation;
      TextView tvSituation = ViewBindings.findChildViewById(rootView, id);
      if (tvSituation == null) {
        break missingId;
      }

      // Reached only when all 39 lookups returned non-null; the root cast throws
      // ClassCastException if the root is not a ConstraintLayout, even after every child has been
      // found.
      return new FragmentTikuHomeWorkReportBinding((ConstraintLayout) rootView, btnSubmit,
          clAllEmpty, clDetailChange, clEmpty, clEmptyCore, clEmptyPoint, flTitle, historyEmpty,
          imageView2, imageView2Core, imageView2Point, ivEmpty, ivHistory, llCore, llHistoryAnswer,
          llPoint, llSituation, mHeaderView, mTitleView, noDataTipView, nsHeader, popupView,
          quesRecyclerView, rvCore, rvPoint, rvSituation, textView6, textView6Core, textView6Point,
          tvAnalysisSituation, tvAnswerDetail, tvCore, tvEmpty, tvHistoryAnswer, tvPoint, tvShowAll,
          tvShowAllCore, tvShowAllPoint, tvSituation);
    }
    // Runs only after a break, with id set to the lookup that failed. getResourceName gives the
    // package:type/entry form and throws Resources.NotFoundException if the id has no resource
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so callers of inflate and bind
    // declare nothing, and a layout lacking a view fails at binding time instead of at the first
    // use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
