/*
 * Binds the item_image_recycler_homework_question layout into typed fields: a RelativeLayout root
 * with a divider View, a ConstraintLayout, a RecyclerView, two TextViews and an included part.
 * inflate builds the tree and defers to bind, which looks up each child by id in order. The
 * included part is found as a plain View and then passed to ItemQuesOrderBinding.bind, so the
 * nested binding resolves its contents. The outer binding is created only when every lookup,
 * including the nested bind, has completed.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;
import resources.LayoutIds;

public final class ItemImageRecyclerHomeworkQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout clFunction;

  @NonNull
  public final RecyclerView ques45RecyclerView;

  /**
   * Holds the result of ItemQuesOrderBinding.bind on the view found under the questitle id, not a
   * view itself.
   */
  @NonNull
  public final ItemQuesOrderBinding questionTitle;

  @NonNull
  public final TextView tvCommentMark;

  @NonNull
  public final TextView tvHistoryAnswer;

  private ItemImageRecyclerHomeworkQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomLine, @NonNull ConstraintLayout clFunction,
      @NonNull RecyclerView ques45RecyclerView, @NonNull ItemQuesOrderBinding questionTitle,
      @NonNull TextView tvCommentMark, @NonNull TextView tvHistoryAnswer) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.clFunction = clFunction;
    this.ques45RecyclerView = ques45RecyclerView;
    this.questionTitle = questionTitle;
    this.tvCommentMark = tvCommentMark;
    this.tvHistoryAnswer = tvHistoryAnswer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageRecyclerHomeworkQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageRecyclerHomeworkQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and never attaches; a true attachToParent
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(LayoutIds.item_image_recycler_homework_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageRecyclerHomeworkQuestionBinding bind(@NonNull View rootView) {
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

      id = ViewIds.ques45RecyclerView;
      RecyclerView ques45RecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ques45RecyclerView == null) {
        break missingId;
      }

      id = ViewIds.questitle;
      // Found as a plain View because only its presence is checked here; typed access to its
      // contents comes from the nested binding below.
      View questitle = ViewBindings.findChildViewById(rootView, id);
      if (questitle == null) {
        break missingId;
      }
      // Runs outside the null-check chain, so anything the nested bind throws propagates directly
      // instead of breaking to the message below, and the last two lookups are never reached.
      ItemQuesOrderBinding questionTitle = ItemQuesOrderBinding.bind(questitle);

      id = ViewIds.tv_comment_mark;
      TextView tvCommentMark = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentMark == null) {
        break missingId;
      }

      id = ViewIds.tv_history_answer;
      TextView tvHistoryAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryAnswer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ItemImageRecyclerHomeworkQuestionBinding((RelativeLayout) rootView, bottomLine,
          clFunction, ques45RecyclerView, questionTitle, tvCommentMark, tvHistoryAnswer);
    }
    // id names the first lookup that returned null, in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
