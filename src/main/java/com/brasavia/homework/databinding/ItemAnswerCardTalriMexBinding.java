/*
 * Binds the LinearLayout inflated from item_answer_card_fill_eva to ten child views: two
 * ImageViews, two LinearLayouts, two TalriMexShowAnswerWebView instances and four TextViews. The
 * inflate overloads create the tree and hand it to bind, which looks each child up in the order
 * the fields are declared and stops at the first absent one. All fields are final and set once in
 * the private constructor, so a binding keeps the views it was built from. Another tree needs a
 * new inflate or bind call.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.homework.dohomework.talrimex.view.TalriMexShowAnswerWebView;

import res.LayoutIds;
import res.ViewIds;

public final class ItemAnswerCardTalriMexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivFill;

  @NonNull
  public final ImageView ivIsRight;

  @NonNull
  public final LinearLayout llFill;

  @NonNull
  public final LinearLayout llRightAnswer;

  @NonNull
  public final TalriMexShowAnswerWebView rightWebView;

  @NonNull
  public final TextView sort;

  @NonNull
  public final TalriMexShowAnswerWebView stuWebView;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvBlankScore;

  @NonNull
  public final TextView tvRightAnswer;

  private ItemAnswerCardTalriMexBinding(@NonNull LinearLayout root, @NonNull ImageView ivFill,
      @NonNull ImageView ivIsRight, @NonNull LinearLayout llFill,
      @NonNull LinearLayout llRightAnswer, @NonNull TalriMexShowAnswerWebView rightWebView,
      @NonNull TextView sort, @NonNull TalriMexShowAnswerWebView stuWebView,
      @NonNull TextView tvAnswer, @NonNull TextView tvBlankScore, @NonNull TextView tvRightAnswer) {
    this.root = root;
    this.ivFill = ivFill;
    this.ivIsRight = ivIsRight;
    this.llFill = llFill;
    this.llRightAnswer = llRightAnswer;
    this.rightWebView = rightWebView;
    this.sort = sort;
    this.stuWebView = stuWebView;
    this.tvAnswer = tvAnswer;
    this.tvBlankScore = tvBlankScore;
    this.tvRightAnswer = tvRightAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAnswerCardTalriMexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerCardTalriMexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is item_answer_card_fill_eva. bind only requires that it has a
    // LinearLayout root and contains the ten IDs below, so the resource and these IDs must change
    // together.
    View root = inflater.inflate(LayoutIds.item_answer_card_fill_eva, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerCardTalriMexBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      id = ViewIds.iv_fill;
      ImageView ivFill = ViewBindings.findChildViewById(rootView, id);
      if (ivFill == null) {
        break missingId;
      }

      id = ViewIds.iv_is_right;
      ImageView ivIsRight = ViewBindings.findChildViewById(rootView, id);
      if (ivIsRight == null) {
        break missingId;
      }

      id = ViewIds.ll_fill;
      LinearLayout llFill = ViewBindings.findChildViewById(rootView, id);
      if (llFill == null) {
        break missingId;
      }

      id = ViewIds.ll_right_answer;
      LinearLayout llRightAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llRightAnswer == null) {
        break missingId;
      }

      id = ViewIds.rightWebView;
      // findChildViewById is generic, so the cast to TalriMexShowAnswerWebView happens at this
      // assignment. A view with this ID but another type throws ClassCastException instead of
      // taking the missing-view path.
      TalriMexShowAnswerWebView rightWebView = ViewBindings.findChildViewById(rootView, id);
      if (rightWebView == null) {
        break missingId;
      }

      // With several children missing, only the first in this sequence is reported. For example,
      // if rightWebView and sort are both absent, the message names rightWebView.
      id = ViewIds.sort;
      TextView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = ViewIds.stuWebView;
      TalriMexShowAnswerWebView stuWebView = ViewBindings.findChildViewById(rootView, id);
      if (stuWebView == null) {
        break missingId;
      }

      id = ViewIds.tv_answer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = ViewIds.tv_blank_score;
      TextView tvBlankScore = ViewBindings.findChildViewById(rootView, id);
      if (tvBlankScore == null) {
        break missingId;
      }

      id = ViewIds.tv_right_answer;
      TextView tvRightAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvRightAnswer == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several neighbours share a
      // type, so swapping tvAnswer and tvBlankScore, for instance, would compile and quietly mix
      // up the fields.
      return new ItemAnswerCardTalriMexBinding((LinearLayout) rootView, ivFill, ivIsRight, llFill,
          llRightAnswer, rightWebView, sort, stuWebView, tvAnswer, tvBlankScore, tvRightAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
