/*
 * Gives typed access to the five bound children of the item_study_ques layout, always built
 * through bind, which the two inflate methods call after inflating that layout. bind finds each
 * child in a fixed order and, if any is absent, throws naming the first missing ID; the root must
 * be a ConstraintLayout.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

public final class ItemStudyQuesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChoose;

  @NonNull
  public final ConstraintLayout llHeadInfo;

  @NonNull
  public final TextView tvQuesFirst;

  @NonNull
  public final TextView tvQuesSecond;

  @NonNull
  public final TextView tvQuesWord;

  /**
   * Private so that only bind, after its null checks, creates instances.
   */
  private ItemStudyQuesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChoose,
      @NonNull ConstraintLayout llHeadInfo, @NonNull TextView tvQuesFirst,
      @NonNull TextView tvQuesSecond, @NonNull TextView tvQuesWord) {
    this.rootView = rootView;
    this.ivChoose = ivChoose;
    this.llHeadInfo = llHeadInfo;
    this.tvQuesFirst = tvQuesFirst;
    this.tvQuesSecond = tvQuesSecond;
    this.tvQuesWord = tvQuesWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudyQuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudyQuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a non-null parent only shapes the root's layout params, and
    // a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(Layout.item_study_ques, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudyQuesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported after the block.
    int id;
    missingId: {
      id = Id.iv_choose;
      // A view found under Id.iv_choose that is not an ImageView throws ClassCastException here
      // instead of being reported as missing.
      ImageView ivChoose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivChoose == null) {
        break missingId;
      }

      id = Id.ll_head_info;
      ConstraintLayout llHeadInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeadInfo == null) {
        break missingId;
      }

      id = Id.tv_ques_first;
      TextView tvQuesFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuesFirst == null) {
        break missingId;
      }

      id = Id.tv_ques_second;
      TextView tvQuesSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuesSecond == null) {
        break missingId;
      }

      id = Id.tv_ques_word;
      TextView tvQuesWord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuesWord == null) {
        break missingId;
      }

      // Only reached when all five lookups returned views; a root that is not a ConstraintLayout
      // fails on this cast.
      return new ItemStudyQuesBinding((ConstraintLayout) rootView, ivChoose, llHeadInfo,
          tvQuesFirst, tvQuesSecond, tvQuesWord);
    }
    // For example, if tv_ques_second is absent, id still holds Id.tv_ques_second here, and that
    // resource's name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
