/*
 * Binds the fragment_word_report layout to typed references for twenty-seven of its child views,
 * including scroll, list, guideline, image and text views. inflate creates the tree without
 * attaching it through the inflater and hands the root to bind. bind checks each id in declaration
 * order and constructs the binding only when all are present. The first absent id ends the lookups
 * and is reported by name in a NullPointerException. No state is shared between instances; each
 * binding only holds references into the tree it was built from.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.word.view.WordHeaderView;

import app.res.Id;
import app.res.Layout;

/**
 * Every field is assigned once from the private constructor, which only bind calls after all
 * twenty-seven lookups have returned non-null. Code holding an instance can use any field without
 * a null check.
 */
public final class FragmentWordReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout clReportInfo;

  @NonNull
  public final ConstraintLayout clTime;

  @NonNull
  public final ConstraintLayout clTitle;

  /**
   * A Guideline is still a View. It goes through the same lookup and null check as the visible
   * widgets, so a layout without guideline_1 fails bind like any other missing view.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivScore;

  @NonNull
  public final ImageView ivSection;

  @NonNull
  public final ImageView ivSelectReport;

  @NonNull
  public final LinearLayout llSelectReport;

  @NonNull
  public final WordHeaderView mHeaderView;

  @NonNull
  public final RecyclerView mRefreshView;

  @NonNull
  public final NestedScrollView nsContent;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvAllScore;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvRecordName;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoreName;

  @NonNull
  public final TextView tvSectionName;

  @NonNull
  public final TextView tvSelectReport;

  @NonNull
  public final TextView tvStudyAgain;

  @NonNull
  public final TextView tvStudyContinue;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeSubmit;

  @NonNull
  public final TextView tvTimeUsed;

  @NonNull
  public final TextView tvUnitName;

  /**
   * Takes the root followed by the twenty-seven children in the same order bind finds them. Many
   * neighbouring parameters share a type, such as the run of TextViews. Swapping two of them in
   * the call would still compile and would quietly attach views to the wrong fields.
   */
  private FragmentWordReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull ConstraintLayout clReportInfo,
      @NonNull ConstraintLayout clTime, @NonNull ConstraintLayout clTitle,
      @NonNull Guideline guideline1, @NonNull ImageView imageView2, @NonNull ImageView ivScore,
      @NonNull ImageView ivSection, @NonNull ImageView ivSelectReport,
      @NonNull LinearLayout llSelectReport, @NonNull WordHeaderView mHeaderView,
      @NonNull RecyclerView mRefreshView, @NonNull NestedScrollView nsContent,
      @NonNull TextView textView6, @NonNull TextView tvAllScore, @NonNull TextView tvRecord,
      @NonNull TextView tvRecordName, @NonNull TextView tvScore, @NonNull TextView tvScoreName,
      @NonNull TextView tvSectionName, @NonNull TextView tvSelectReport,
      @NonNull TextView tvStudyAgain, @NonNull TextView tvStudyContinue, @NonNull TextView tvTime,
      @NonNull TextView tvTimeSubmit, @NonNull TextView tvTimeUsed, @NonNull TextView tvUnitName) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.clReportInfo = clReportInfo;
    this.clTime = clTime;
    this.clTitle = clTitle;
    this.guideline1 = guideline1;
    this.imageView2 = imageView2;
    this.ivScore = ivScore;
    this.ivSection = ivSection;
    this.ivSelectReport = ivSelectReport;
    this.llSelectReport = llSelectReport;
    this.mHeaderView = mHeaderView;
    this.mRefreshView = mRefreshView;
    this.nsContent = nsContent;
    this.textView6 = textView6;
    this.tvAllScore = tvAllScore;
    this.tvRecord = tvRecord;
    this.tvRecordName = tvRecordName;
    this.tvScore = tvScore;
    this.tvScoreName = tvScoreName;
    this.tvSectionName = tvSectionName;
    this.tvSelectReport = tvSelectReport;
    this.tvStudyAgain = tvStudyAgain;
    this.tvStudyContinue = tvStudyContinue;
    this.tvTime = tvTime;
    this.tvTimeSubmit = tvTimeSubmit;
    this.tvTimeUsed = tvTimeUsed;
    this.tvUnitName = tvUnitName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. The root's XML layout parameters are not generated, and the returned
   * root stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentWordReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false so that inflate returns the layout's root rather than the parent,
    // which bind must receive. A non-null parent is still useful here: LayoutInflater uses it to
    // build matching layout parameters. Attaching, when requested, is a separate addView and needs
    // parent to be non-null.
    View root = inflater.inflate(Layout.fragment_word_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordReportBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // A labeled block can be left with break. Each failed lookup jumps past the return to the
    // throw, with id still holding the id just tried. When several views are absent, this lookup
    // order decides which one is reported; the others are never checked.
    missingId: {
      // Each result is cast to the local's type when assigned. A view with the right id but an
      // unexpected class ends bind with a ClassCastException instead of the missing-view message.
      id = Id.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = Id.cl_report_info;
      ConstraintLayout clReportInfo = ViewBindings.findChildViewById(rootView, id);
      if (clReportInfo == null) {
        break missingId;
      }

      id = Id.cl_time;
      ConstraintLayout clTime = ViewBindings.findChildViewById(rootView, id);
      if (clTime == null) {
        break missingId;
      }

      id = Id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = Id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = Id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = Id.iv_score;
      ImageView ivScore = ViewBindings.findChildViewById(rootView, id);
      if (ivScore == null) {
        break missingId;
      }

      id = Id.iv_section;
      ImageView ivSection = ViewBindings.findChildViewById(rootView, id);
      if (ivSection == null) {
        break missingId;
      }

      id = Id.iv_select_report;
      ImageView ivSelectReport = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectReport == null) {
        break missingId;
      }

      id = Id.ll_select_report;
      LinearLayout llSelectReport = ViewBindings.findChildViewById(rootView, id);
      if (llSelectReport == null) {
        break missingId;
      }

      // The Id.mHeaderView constant also appears in the main-screen binding. Here the search
      // covers only this rootView's tree, so a header view in another layout never satisfies it.
      id = Id.mHeaderView;
      WordHeaderView mHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (mHeaderView == null) {
        break missingId;
      }

      id = Id.mRefreshView;
      RecyclerView mRefreshView = ViewBindings.findChildViewById(rootView, id);
      if (mRefreshView == null) {
        break missingId;
      }

      id = Id.ns_content;
      NestedScrollView nsContent = ViewBindings.findChildViewById(rootView, id);
      if (nsContent == null) {
        break missingId;
      }

      id = Id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = Id.tv_all_score;
      TextView tvAllScore = ViewBindings.findChildViewById(rootView, id);
      if (tvAllScore == null) {
        break missingId;
      }

      id = Id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = Id.tv_record_name;
      TextView tvRecordName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordName == null) {
        break missingId;
      }

      id = Id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = Id.tv_score_name;
      TextView tvScoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreName == null) {
        break missingId;
      }

      id = Id.tv_section_name;
      TextView tvSectionName = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionName == null) {
        break missingId;
      }

      id = Id.tv_select_report;
      TextView tvSelectReport = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectReport == null) {
        break missingId;
      }

      id = Id.tv_study_again;
      TextView tvStudyAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyAgain == null) {
        break missingId;
      }

      id = Id.tv_study_continue;
      TextView tvStudyContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyContinue == null) {
        break missingId;
      }

      id = Id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = Id.tv_time_submit;
      TextView tvTimeSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSubmit == null) {
        break missingId;
      }

      id = Id.tv_time_used;
      TextView tvTimeUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeUsed == null) {
        break missingId;
      }

      id = Id.tv_unit_name;
      TextView tvUnitName = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitName == null) {
        break missingId;
      }

      // The cast makes a ConstraintLayout root a requirement. Even with all twenty-seven children
      // present, a root of any other class throws ClassCastException at this point.
      return new FragmentWordReportBinding((ConstraintLayout) rootView, clEmpty, clReportInfo,
          clTime, clTitle, guideline1, imageView2, ivScore, ivSection, ivSelectReport,
          llSelectReport, mHeaderView, mRefreshView, nsContent, textView6, tvAllScore, tvRecord,
          tvRecordName, tvScore, tvScoreName, tvSectionName, tvSelectReport, tvStudyAgain,
          tvStudyContinue, tvTime, tvTimeSubmit, tvTimeUsed, tvUnitName);
    }
    // Turns the numeric id into its full resource name for the message. For example, if both
    // tv_time and tv_unit_name are absent, the lookup of tv_time comes first and breaks out. The
    // message then names only tv_time, and tv_unit_name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
