/*
 * Binds the recycler homework row inflated from item_fill_eva_recycler_home_work under a
 * RelativeLayout root. It exposes a divider, a function bar, a RecyclerView, the included
 * question-title block and a history-answer TextView. bind walks the five ids in order and leaves
 * at the first absent one with a NullPointerException naming it. The questitle id points at an
 * include, so its root goes to ItemQuesOrderBinding.bind and the nested binding is stored in
 * questTitle.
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

import res.LayoutIds;
import res.ViewIds;

public final class ItemTalriMexRecyclerHomeWorkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout clFunction;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding rather than a view; the title's own widgets are reached through this object.
   */
  @NonNull
  public final ItemQuesOrderBinding questTitle;

  @NonNull
  public final TextView historyAnswer;

  private ItemTalriMexRecyclerHomeWorkBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomLine, @NonNull ConstraintLayout clFunction,
      @NonNull RecyclerView recyclerView, @NonNull ItemQuesOrderBinding questTitle,
      @NonNull TextView historyAnswer) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.clFunction = clFunction;
    this.recyclerView = recyclerView;
    this.questTitle = questTitle;
    this.historyAnswer = historyAnswer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTalriMexRecyclerHomeWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTalriMexRecyclerHomeWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated layout is item_fill_eva_recycler_home_work, so that XML must contain every id
    // bind looks up. Attachment is left to addView below.
    View root = inflater.inflate(LayoutIds.item_fill_eva_recycler_home_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTalriMexRecyclerHomeWorkBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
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

      // The RecyclerView is looked up under ques7RecyclerView, unlike the quesHeaderRecyclerView
      // id used by ItemHeaderRecyclerHomeworkQuestionBinding.
      id = ViewIds.ques7RecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.questitle;
      // Fetched as a plain View because questitle is an include here, not a TextView.
      View questTitle = ViewBindings.findChildViewById(rootView, id);
      if (questTitle == null) {
        break missingId;
      }
      // Built before tv_history_answer is checked, so the nested binding is created even when that
      // later lookup fails.
      ItemQuesOrderBinding binding_questTitle = ItemQuesOrderBinding.bind(questTitle);

      id = ViewIds.tv_history_answer;
      TextView historyAnswer = ViewBindings.findChildViewById(rootView, id);
      if (historyAnswer == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout.
      return new ItemTalriMexRecyclerHomeWorkBinding((RelativeLayout) rootView, bottomLine,
          clFunction, recyclerView, binding_questTitle, historyAnswer);
    }
    // For example, with every other id present and tv_history_answer absent, id holds
    // tv_history_answer and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
