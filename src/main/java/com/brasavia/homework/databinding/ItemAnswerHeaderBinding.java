/*
 * Binds the ConstraintLayout from item_answer_header to eight child views held directly, plus a
 * nested ItemQuesOrderBinding for the tv_orders include. Either inflate overload creates the tree
 * and calls bind. bind resolves the children in declaration order, binds the nested layout, and
 * only then builds this binding. Any absent ID ends the lookup with a NullPointerException naming
 * it; a failure inside the nested bind is not caught here and passes straight to the caller.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import res.LayoutIds;
import res.ViewIds;

public final class ItemAnswerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clFunction;

  @NonNull
  public final RecyclerView rlAnswerTitleImage;

  @NonNull
  public final SuperTextView stvMicroLesson;

  @NonNull
  public final TextView tvAnswerTitle;

  @NonNull
  public final TextView tvAnswerTitleState;

  @NonNull
  public final TextView tvAnswerTitleUnanswered;

  @NonNull
  public final TextView tvCommentMark;

  @NonNull
  public final TextView tvMicroLesson;

  @NonNull
  public final ItemQuesOrderBinding orders;

  private ItemAnswerHeaderBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clFunction, @NonNull RecyclerView rlAnswerTitleImage,
      @NonNull SuperTextView stvMicroLesson, @NonNull TextView tvAnswerTitle,
      @NonNull TextView tvAnswerTitleState, @NonNull TextView tvAnswerTitleUnanswered,
      @NonNull TextView tvCommentMark, @NonNull TextView tvMicroLesson,
      @NonNull ItemQuesOrderBinding orders) {
    this.root = root;
    this.clFunction = clFunction;
    this.rlAnswerTitleImage = rlAnswerTitleImage;
    this.stvMicroLesson = stvMicroLesson;
    this.tvAnswerTitle = tvAnswerTitle;
    this.tvAnswerTitleState = tvAnswerTitleState;
    this.tvAnswerTitleUnanswered = tvAnswerTitleUnanswered;
    this.tvCommentMark = tvCommentMark;
    this.tvMicroLesson = tvMicroLesson;
    this.orders = orders;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAnswerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching, so bind receives the header's own root.
    // Attaching happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_answer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      id = ViewIds.cl_function;
      ConstraintLayout clFunction = ViewBindings.findChildViewById(rootView, id);
      if (clFunction == null) {
        break missingId;
      }

      id = ViewIds.rl_answer_title_image;
      RecyclerView rlAnswerTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswerTitleImage == null) {
        break missingId;
      }

      id = ViewIds.stv_micro_lesson;
      // The generic lookup casts to SuperTextView at this assignment, so a view of another class
      // under stv_micro_lesson would throw ClassCastException.
      SuperTextView stvMicroLesson = ViewBindings.findChildViewById(rootView, id);
      if (stvMicroLesson == null) {
        break missingId;
      }

      id = ViewIds.tv_answer_title;
      TextView tvAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_answer_title_state;
      TextView tvAnswerTitleState = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerTitleState == null) {
        break missingId;
      }

      id = ViewIds.tv_answer_title_unanswered;
      TextView tvAnswerTitleUnanswered = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerTitleUnanswered == null) {
        break missingId;
      }

      id = ViewIds.tv_comment_mark;
      TextView tvCommentMark = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentMark == null) {
        break missingId;
      }

      id = ViewIds.tv_micro_lesson;
      TextView tvMicroLesson = ViewBindings.findChildViewById(rootView, id);
      if (tvMicroLesson == null) {
        break missingId;
      }

      id = ViewIds.tv_orders;
      // The include is fetched as a plain View because its own binding class, not this one,
      // resolves its children. Its ID is tv_orders while the field is orders.
      View orders = ViewBindings.findChildViewById(rootView, id);
      if (orders == null) {
        break missingId;
      }
      // ItemQuesOrderBinding.bind runs only after every direct child was found, so a broken
      // include is reported only once the header's own views are all present. Nothing here catches
      // what it throws.
      ItemQuesOrderBinding binding_orders = ItemQuesOrderBinding.bind(orders);

      // Arguments follow the constructor order. The five TextView arguments could be swapped
      // without a compile error, so keep this list aligned with the parameters.
      return new ItemAnswerHeaderBinding((ConstraintLayout) rootView, clFunction, rlAnswerTitleImage,
          stvMicroLesson, tvAnswerTitle, tvAnswerTitleState, tvAnswerTitleUnanswered, tvCommentMark,
          tvMicroLesson, binding_orders);
    }
    // For example, if every view exists except tv_comment_mark, id was last set to that constant
    // and the message names tv_comment_mark. tv_micro_lesson and tv_orders are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
