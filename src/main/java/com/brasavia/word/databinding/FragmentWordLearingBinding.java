/*
 * Binds the fragment_word_learing layout to fifteen typed view fields: three ConstraintLayout
 * sections, a guideline, three images, a LinearLayout and seven text views. Callers either inflate
 * the layout through one of the two inflate methods, both of which end in bind, or pass an
 * existing root to bind directly. bind resolves every child by id before constructing, so a
 * binding is either complete or not created. The root must be a ConstraintLayout, and getRoot
 * returns it unchanged.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

/**
 * Fields are final and assigned once, so a binding keeps the exact view instances found during
 * bind for its whole lifetime.
 */
public final class FragmentWordLearingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLearn;

  @NonNull
  public final ConstraintLayout clWordCompetition;

  @NonNull
  public final ConstraintLayout clWordReport;

  /**
   * A Guideline is looked up and required even though it only positions other views, so deleting
   * it from the layout breaks bind.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ImageView ivWordCompetition;

  @NonNull
  public final ImageView ivWordReport;

  /**
   * Bound from the id ll_select_unit as a LinearLayout; a different view type under that id throws
   * ClassCastException on assignment in bind.
   */
  @NonNull
  public final LinearLayout llSelectUnit;

  @NonNull
  public final TextView tvAllLearn;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvLearned;

  @NonNull
  public final TextView tvLearnedCount;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvWordListen;

  @NonNull
  public final TextView tvWordReport;

  /**
   * Private, so the only way to obtain an instance is through bind, after every argument has been
   * checked for null.
   */
  private FragmentWordLearingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLearn, @NonNull ConstraintLayout clWordCompetition,
      @NonNull ConstraintLayout clWordReport, @NonNull Guideline guideline1,
      @NonNull ImageView ivTag, @NonNull ImageView ivWordCompetition,
      @NonNull ImageView ivWordReport, @NonNull LinearLayout llSelectUnit,
      @NonNull TextView tvAllLearn, @NonNull TextView tvAllSelect, @NonNull TextView tvLearned,
      @NonNull TextView tvLearnedCount, @NonNull TextView tvStart, @NonNull TextView tvWordListen,
      @NonNull TextView tvWordReport) {
    this.rootView = rootView;
    this.clLearn = clLearn;
    this.clWordCompetition = clWordCompetition;
    this.clWordReport = clWordReport;
    this.guideline1 = guideline1;
    this.ivTag = ivTag;
    this.ivWordCompetition = ivWordCompetition;
    this.ivWordReport = ivWordReport;
    this.llSelectUnit = llSelectUnit;
    this.tvAllLearn = tvAllLearn;
    this.tvAllSelect = tvAllSelect;
    this.tvLearned = tvLearned;
    this.tvLearnedCount = tvLearnedCount;
    this.tvStart = tvStart;
    this.tvWordListen = tvWordListen;
    this.tvWordReport = tvWordReport;
  }

  /**
   * Returns the same view that was passed to bind, typed as ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater always runs with attachToRoot false, so it returns the inflated root itself;
   * parent only supplies layout params unless attachToParent asks for the explicit addView below.
   */
  @NonNull
  public static FragmentWordLearingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.fragment_word_learing, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because this call is made without
      // a check.
      parent.addView(root);
    }
    // bind runs on the inflated root, so lookups never reach views that already existed in parent.
    return bind(root);
  }

  /**
   * Looks up fifteen ids in the order of the field list and gives up at the first one that is
   * absent.
   */
  @NonNull
  public static FragmentWordLearingBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still set.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the error path name the view; with clLearn
      // present but cl_word_competition absent, id holds cl_word_competition at the break.
      id = Id.cl_learn;
      ConstraintLayout clLearn = ViewBindings.findChildViewById(rootView, id);
      if (clLearn == null) {
        break missingId;
      }

      id = Id.cl_word_competition;
      ConstraintLayout clWordCompetition = ViewBindings.findChildViewById(rootView, id);
      if (clWordCompetition == null) {
        break missingId;
      }

      id = Id.cl_word_report;
      ConstraintLayout clWordReport = ViewBindings.findChildViewById(rootView, id);
      if (clWordReport == null) {
        break missingId;
      }

      // The lookup covers only views below rootView, so a guideline_1 in another layout elsewhere
      // in the window does not satisfy it.
      id = Id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = Id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = Id.iv_word_competition;
      ImageView ivWordCompetition = ViewBindings.findChildViewById(rootView, id);
      if (ivWordCompetition == null) {
        break missingId;
      }

      id = Id.iv_word_report;
      ImageView ivWordReport = ViewBindings.findChildViewById(rootView, id);
      if (ivWordReport == null) {
        break missingId;
      }

      id = Id.ll_select_unit;
      LinearLayout llSelectUnit = ViewBindings.findChildViewById(rootView, id);
      if (llSelectUnit == null) {
        break missingId;
      }

      id = Id.tv_all_learn;
      TextView tvAllLearn = ViewBindings.findChildViewById(rootView, id);
      if (tvAllLearn == null) {
        break missingId;
      }

      id = Id.tv_all_select;
      TextView tvAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAllSelect == null) {
        break missingId;
      }

      id = Id.tv_learned;
      TextView tvLearned = ViewBindings.findChildViewById(rootView, id);
      if (tvLearned == null) {
        break missingId;
      }

      id = Id.tv_learned_count;
      TextView tvLearnedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnedCount == null) {
        break missingId;
      }

      id = Id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = Id.tv_word_listen;
      TextView tvWordListen = ViewBindings.findChildViewById(rootView, id);
      if (tvWordListen == null) {
        break missingId;
      }

      id = Id.tv_word_report;
      TextView tvWordReport = ViewBindings.findChildViewById(rootView, id);
      if (tvWordReport == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; passing a root that is not a ConstraintLayout
      // makes this cast throw ClassCastException.
      return new FragmentWordLearingBinding((ConstraintLayout) rootView, clLearn, clWordCompetition,
          clWordReport, guideline1, ivTag, ivWordCompetition, ivWordReport, llSelectUnit,
          tvAllLearn, tvAllSelect, tvLearned, tvLearnedCount, tvStart, tvWordListen, tvWordReport);
    }
    // Turns the id left set by the break into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a mismatch between the layout and this class shows up
    // immediately when bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Delegates with a null parent and no attachment; the root gets no layout params from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentWordLearingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
