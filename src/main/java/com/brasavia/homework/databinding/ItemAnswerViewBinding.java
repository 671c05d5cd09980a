/*
 * Binds the LinearLayout from item_answer_view to six direct children and a nested
 * ItemAnswerViewBodyBinding for the av_answer include. bind resolves av_answer first and binds it
 * at once. ItemAnswerViewBodyBinding.bind in turn binds its own tv_order include, so one call here
 * checks three layouts. A missing ID at this level or in the body layout ends the whole call with
 * a NullPointerException naming it.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import res.LayoutIds;
import res.ViewIds;

public final class ItemAnswerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ItemAnswerViewBodyBinding answerBody;

  @NonNull
  public final ConstraintLayout clFunction;

  @NonNull
  public final SuperTextView stvMicroLesson;

  @NonNull
  public final TextView tvAnswerTitleState;

  @NonNull
  public final TextView tvCommentMark;

  @NonNull
  public final TextView tvMicroLesson;

  @NonNull
  public final View viewLine;

  private ItemAnswerViewBinding(@NonNull LinearLayout root,
      @NonNull ItemAnswerViewBodyBinding answerBody, @NonNull ConstraintLayout clFunction,
      @NonNull SuperTextView stvMicroLesson, @NonNull TextView tvAnswerTitleState,
      @NonNull TextView tvCommentMark, @NonNull TextView tvMicroLesson, @NonNull View viewLine) {
    this.root = root;
    this.answerBody = answerBody;
    this.clFunction = clFunction;
    this.stvMicroLesson = stvMicroLesson;
    this.tvAnswerTitleState = tvAnswerTitleState;
    this.tvCommentMark = tvCommentMark;
    this.tvMicroLesson = tvMicroLesson;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with parent used only for layout params, so bind
    // receives this layout's root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(LayoutIds.item_answer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerViewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      id = ViewIds.av_answer;
      // The include is fetched as a plain View because ItemAnswerViewBodyBinding resolves its
      // children. The field is named answerBody while the ID is av_answer.
      View avAnswer = ViewBindings.findChildViewById(rootView, id);
      if (avAnswer == null) {
        break missingId;
      }
      // Because the body is bound here, before cl_function and the rest are searched, a fault in
      // the body layout is reported even when this layout's own views are also missing.
      ItemAnswerViewBodyBinding binding_avAnswer = ItemAnswerViewBodyBinding.bind(avAnswer);

      id = ViewIds.cl_function;
      ConstraintLayout clFunction = ViewBindings.findChildViewById(rootView, id);
      if (clFunction == null) {
        break missingId;
      }

      id = ViewIds.stv_micro_lesson;
      SuperTextView stvMicroLesson = ViewBindings.findChildViewById(rootView, id);
      if (stvMicroLesson == null) {
        break missingId;
      }

      id = ViewIds.tv_answer_title_state;
      TextView tvAnswerTitleState = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerTitleState == null) {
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

      id = ViewIds.view_line;
      // view_line is kept as a bare View, so a view of any class under that ID satisfies the
      // lookup.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast to LinearLayout is checked last. A rootView from a layout with a different
      // root type throws ClassCastException even after every ID resolved.
      return new ItemAnswerViewBinding((LinearLayout) rootView, binding_avAnswer, clFunction,
          stvMicroLesson, tvAnswerTitleState, tvCommentMark, tvMicroLesson, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
