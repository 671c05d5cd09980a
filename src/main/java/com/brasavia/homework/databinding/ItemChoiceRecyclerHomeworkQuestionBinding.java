/*
 * Holds the views of the choice question item: a RelativeLayout root with a bottom line, an inner
 * function layout, a RecyclerView for the question, an included title and a history answer text.
 * bind resolves them in that order, builds a nested binding for the title, and throws naming the
 * first id it cannot find. Both inflate overloads end in bind.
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

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemChoiceRecyclerHomeworkQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout functionLayout;

  @NonNull
  public final RecyclerView questionRecyclerView;

  /**
   * Built by ItemQuesOrderBinding.bind from the view under the questitle id, so it is a binding,
   * not a View.
   */
  @NonNull
  public final ItemQuesOrderBinding questionTitle;

  @NonNull
  public final TextView historyAnswerText;

  private ItemChoiceRecyclerHomeworkQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomLine, @NonNull ConstraintLayout functionLayout,
      @NonNull RecyclerView questionRecyclerView, @NonNull ItemQuesOrderBinding questionTitle,
      @NonNull TextView historyAnswerText) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.functionLayout = functionLayout;
    this.questionRecyclerView = questionRecyclerView;
    this.questionTitle = questionTitle;
    this.historyAnswerText = historyAnswerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChoiceRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and not attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChoiceRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. With attachToParent true the root is added
    // afterwards, so a non-null parent is needed.
    View root = inflater.inflate(LayoutIds.item_choice_recycler_homework_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChoiceRecyclerHomeworkQuestionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    // When several children are absent, only the first in lookup order is reported, e.g.
    // cl_function ahead of ques1RecyclerView.
    missingId: {
      id = ViewIds.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = ViewIds.cl_function;
      ConstraintLayout functionLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionLayout == null) {
        break missingId;
      }

      id = ViewIds.ques1RecyclerView;
      RecyclerView questionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (questionRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.questitle;
      View questitle = ViewBindings.findChildViewById(rootView, id);
      // Checking for null first keeps a missing title reported under questitle instead of passing
      // null to the nested bind.
      if (questitle == null) {
        break missingId;
      }
      // The title binding is created before tv_history_answer is checked, so this call runs even
      // if that last lookup then fails.
      ItemQuesOrderBinding questionTitle = ItemQuesOrderBinding.bind(questitle);

      id = ViewIds.tv_history_answer;
      TextView historyAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (historyAnswerText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ItemChoiceRecyclerHomeworkQuestionBinding((RelativeLayout) rootView, bottomLine,
          functionLayout, questionRecyclerView, questionTitle, historyAnswerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
