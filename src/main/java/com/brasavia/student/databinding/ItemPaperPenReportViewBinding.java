/*
 * Binds item_paper_pen_report_view, a LinearLayout root holding two ConstraintLayouts, an
 * ImageView, a RelativeLayout and four TextViews, with the root also exposed as layoutReport. bind
 * checks seven child ids in a fixed order and stops at the first one missing. Only a full set of
 * views reaches the private constructor. The two inflate overloads differ only in whether a parent
 * is given, and both end in bind.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabelia.student.R;

public final class ItemPaperPenReportViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clPaperPenReport;

  @NonNull
  public final ConstraintLayout clReportView;

  @NonNull
  public final ImageView ivWaitcorrect;

  @NonNull
  public final LinearLayout layoutReport;

  @NonNull
  public final RelativeLayout rlScore;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView tvHomeworkName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvScore;

  /**
   * Takes ten views in field order; bind passes them in that same order, so reordering the
   * parameters means changing the call in bind too.
   */
  private ItemPaperPenReportViewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clPaperPenReport, @NonNull ConstraintLayout clReportView,
      @NonNull ImageView ivWaitcorrect, @NonNull LinearLayout layoutReport,
      @NonNull RelativeLayout rlScore, @NonNull TextView titleTxt,
      @NonNull TextView tvHomeworkName, @NonNull TextView tvName, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.clPaperPenReport = clPaperPenReport;
    this.clReportView = clReportView;
    this.ivWaitcorrect = ivWaitcorrect;
    this.layoutReport = layoutReport;
    this.rlScore = rlScore;
    this.titleTxt = titleTxt;
    this.tvHomeworkName = tvHomeworkName;
    this.tvName = tvName;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaperPenReportViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaperPenReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply the root's layout params without attaching it;
    // the root is added by hand only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_paper_pen_report_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaperPenReportViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order and only the view that failed is reported, so a layout missing
      // several views shows them one per attempt.
      id = R.id.cl_paper_pen_report;
      ConstraintLayout clPaperPenReport = ViewBindings.findChildViewById(rootView, id);
      if (clPaperPenReport == null) {
        break missingId;
      }

      id = R.id.cl_report_view;
      ConstraintLayout clReportView = ViewBindings.findChildViewById(rootView, id);
      if (clReportView == null) {
        break missingId;
      }

      id = R.id.iv_waitcorrect;
      ImageView ivWaitcorrect = ViewBindings.findChildViewById(rootView, id);
      if (ivWaitcorrect == null) {
        break missingId;
      }

      // layoutReport is the root cast to LinearLayout, not a lookup, so it can never trigger the
      // missing-view error; a different root type throws ClassCastException here.
      LinearLayout layoutReport = (LinearLayout) rootView;

      id = R.id.rl_score;
      RelativeLayout rlScore = ViewBindings.findChildViewById(rootView, id);
      if (rlScore == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.tv_homework_name;
      TextView tvHomeworkName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeworkName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as layoutReport, and both refer to the same
      // LinearLayout.
      return new ItemPaperPenReportViewBinding((LinearLayout) rootView, clPaperPenReport,
          clReportView, ivWaitcorrect, layoutReport, rlScore, titleTxt, tvHomeworkName, tvName,
          tvScore);
    }
    // For example, if the first four lookups succeed and title_txt is absent, id is
    // R.id.title_txt, tv_homework_name, tv_name and tv_score are never checked, and the message
    // names title_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
