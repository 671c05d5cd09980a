/*
 * Binds the item_judgment_recycler_homework_question layout into typed fields: a RelativeLayout
 * root with a divider View, a ConstraintLayout, two LinearLayouts, three TextViews and an included
 * part. inflate builds the tree and defers to bind, which looks up eight children in a fixed
 * order. The child under questitle goes to ItemQuesOrderBinding.bind, and the binding is
 * constructed only after every step succeeds. It shares that nested binding type and the
 * bottomLine, cl_function, questitle and tv_history_answer ids with
 * ItemImageRecyclerHomeworkQuestionBinding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;
import resources.LayoutIds;

public final class ItemJudgmentRecyclerHomeworkQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout clFunction;

  @NonNull
  public final LinearLayout llOptionFalse;

  @NonNull
  public final LinearLayout llOptionTrue;

  /**
   * Holds the result of ItemQuesOrderBinding.bind on the view under questitle, in place of the raw
   * view.
   */
  @NonNull
  public final ItemQuesOrderBinding questionTitle;

  @NonNull
  public final TextView tvHistoryAnswer;

  @NonNull
  public final TextView tvOptionFalse;

  @NonNull
  public final TextView tvOptionTrue;

  /**
   * Private; the arguments follow field order and arrive from bind already checked for null.
   */
  private ItemJudgmentRecyclerHomeworkQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomLine, @NonNull ConstraintLayout clFunction,
      @NonNull LinearLayout llOptionFalse, @NonNull LinearLayout llOptionTrue,
      @NonNull ItemQuesOrderBinding questionTitle, @NonNull TextView tvHistoryAnswer,
      @NonNull TextView tvOptionFalse, @NonNull TextView tvOptionTrue) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.clFunction = clFunction;
    this.llOptionFalse = llOptionFalse;
    this.llOptionTrue = llOptionTrue;
    this.questionTitle = questionTitle;
    this.tvHistoryAnswer = tvHistoryAnswer;
    this.tvOptionFalse = tvOptionFalse;
    this.tvOptionTrue = tvOptionTrue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJudgmentRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJudgmentRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and never attaches; a true attachToParent
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(LayoutIds.item_judgment_recycler_homework_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJudgmentRecyclerHomeworkQuestionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = ViewIds.cl_function;
      ConstraintLayout clFunction = ViewBindings.findChildViewById(rootView, id);
      if (clFunction == null) {
        break missingId;
      }

      // ll_option_false is checked before ll_option_true, so when both are missing the message
      // names the false one.
      id = ViewIds.ll_option_false;
      LinearLayout llOptionFalse = ViewBindings.findChildViewById(rootView, id);
      if (llOptionFalse == null) {
        break missingId;
      }

      id = ViewIds.ll_option_true;
      LinearLayout llOptionTrue = ViewBindings.findChildViewById(rootView, id);
      if (llOptionTrue == null) {
        break missingId;
      }

      id = ViewIds.questitle;
      View questitle = ViewBindings.findChildViewById(rootView, id);
      if (questitle == null) {
        break missingId;
      }
      // Called outside the break chain; anything it throws propagates at once, and the last three
      // lookups are then skipped.
      ItemQuesOrderBinding questionTitle = ItemQuesOrderBinding.bind(questitle);

      id = ViewIds.tv_history_answer;
      TextView tvHistoryAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryAnswer == null) {
        break missingId;
      }

      id = ViewIds.tv_option_false;
      TextView tvOptionFalse = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionFalse == null) {
        break missingId;
      }

      id = ViewIds.tv_option_true;
      TextView tvOptionTrue = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionTrue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ItemJudgmentRecyclerHomeworkQuestionBinding((RelativeLayout) rootView, bottomLine,
          clFunction, llOptionFalse, llOptionTrue, questionTitle, tvHistoryAnswer, tvOptionFalse,
          tvOptionTrue);
    }
    // id is the first null lookup in order; a layout missing only tv_option_true passes seven
    // lookups and reports tv_option_true.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
