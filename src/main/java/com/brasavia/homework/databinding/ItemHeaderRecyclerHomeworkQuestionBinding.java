/*
 * Holds typed references to thirteen children of the homework-question header layout, rooted at a
 * RelativeLayout. inflate builds the tree from item_header_recycler_homework_question and passes
 * the root to bind. bind resolves each id in a fixed order and stops at the first absent one. The
 * tv_order id marks an included layout, so its root goes to ItemQuesOrderBinding.bind and the
 * nested binding is stored instead of a raw view. Every field is final and set once in the private
 * constructor, so instances come only from inflate or bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ItemHeaderRecyclerHomeworkQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout clFunction;

  @NonNull
  public final LinearLayout hwHead;

  @NonNull
  public final LinearLayout questLayout;

  @NonNull
  public final RecyclerView quesHeaderRecycler;

  @NonNull
  public final TextView questTitle;

  @NonNull
  public final TextView commentMark;

  @NonNull
  public final TextView historyAnswer;

  @NonNull
  public final TextView hwRemarks;

  @NonNull
  public final TextView hwRequest;

  /**
   * Nested binding for the layout included under tv_order; its inner widgets are reached through
   * this object, not from this class.
   */
  @NonNull
  public final ItemQuesOrderBinding order;

  @NonNull
  public final View markHeader;

  @NonNull
  public final TextView workHwTitle;

  /**
   * Private, so an instance exists only after bind has found every view; the arguments are not
   * checked again here.
   */
  private ItemHeaderRecyclerHomeworkQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomLine, @NonNull ConstraintLayout clFunction, @NonNull LinearLayout hwHead,
      @NonNull LinearLayout questLayout, @NonNull RecyclerView quesHeaderRecycler,
      @NonNull TextView questTitle, @NonNull TextView commentMark, @NonNull TextView historyAnswer,
      @NonNull TextView hwRemarks, @NonNull TextView hwRequest, @NonNull ItemQuesOrderBinding order,
      @NonNull View markHeader, @NonNull TextView workHwTitle) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.clFunction = clFunction;
    this.hwHead = hwHead;
    this.questLayout = questLayout;
    this.quesHeaderRecycler = quesHeaderRecycler;
    this.questTitle = questTitle;
    this.commentMark = commentMark;
    this.historyAnswer = historyAnswer;
    this.hwRemarks = hwRemarks;
    this.hwRequest = hwRequest;
    this.order = order;
    this.markHeader = markHeader;
    this.workHwTitle = workHwTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderRecyclerHomeworkQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderRecyclerHomeworkQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the parent only supplies layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.item_header_recycler_homework_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderRecyclerHomeworkQuestionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = ViewIds.bottomLine;
      // findChildViewById is generic, so the declared local type is the expected class. A view of
      // another class under this id throws ClassCastException at the assignment rather than giving
      // null.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = ViewIds.cl_function;
      ConstraintLayout clFunction = ViewBindings.findChildViewById(rootView, id);
      if (clFunction == null) {
        break missingId;
      }

      id = ViewIds.ll_hw_head;
      LinearLayout hwHead = ViewBindings.findChildViewById(rootView, id);
      if (hwHead == null) {
        break missingId;
      }

      id = ViewIds.ll_questitle;
      LinearLayout questLayout = ViewBindings.findChildViewById(rootView, id);
      if (questLayout == null) {
        break missingId;
      }

      id = ViewIds.quesHeaderRecyclerView;
      RecyclerView quesHeaderRecycler = ViewBindings.findChildViewById(rootView, id);
      if (quesHeaderRecycler == null) {
        break missingId;
      }

      // In this layout questitle must be a TextView. In ItemTalriMexRecyclerHomeWorkBinding the
      // same id is an included ItemQuesOrderBinding, so the expected type depends on the layout.
      id = ViewIds.questitle;
      TextView questTitle = ViewBindings.findChildViewById(rootView, id);
      if (questTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_comment_mark;
      TextView commentMark = ViewBindings.findChildViewById(rootView, id);
      if (commentMark == null) {
        break missingId;
      }

      id = ViewIds.tv_history_answer;
      TextView historyAnswer = ViewBindings.findChildViewById(rootView, id);
      if (historyAnswer == null) {
        break missingId;
      }

      id = ViewIds.tv_hw_remarks;
      TextView hwRemarks = ViewBindings.findChildViewById(rootView, id);
      if (hwRemarks == null) {
        break missingId;
      }

      id = ViewIds.tv_hw_request;
      TextView hwRequest = ViewBindings.findChildViewById(rootView, id);
      if (hwRequest == null) {
        break missingId;
      }

      id = ViewIds.tv_order;
      // Fetched as a plain View because the id marks an include; its typed children live inside
      // that subtree.
      View order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }
      // The include's root becomes the root of a nested binding, and that binding is what the
      // order field holds.
      ItemQuesOrderBinding binding_order = ItemQuesOrderBinding.bind(order);

      id = ViewIds.view_mark_header;
      View markHeader = ViewBindings.findChildViewById(rootView, id);
      if (markHeader == null) {
        break missingId;
      }

      id = ViewIds.work_hw_title;
      TextView workHwTitle = ViewBindings.findChildViewById(rootView, id);
      if (workHwTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the inflated root to
      // be a RelativeLayout.
      return new ItemHeaderRecyclerHomeworkQuestionBinding((RelativeLayout) rootView, bottomLine,
          clFunction, hwHead, questLayout, quesHeaderRecycler, questTitle, commentMark, historyAnswer,
          hwRemarks, hwRequest, binding_order, markHeader, workHwTitle);
    }
    // Ids are checked top to bottom, so only the first absent one is named. For example, if
    // cl_function and tv_order are both missing, the message names cl_function.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
