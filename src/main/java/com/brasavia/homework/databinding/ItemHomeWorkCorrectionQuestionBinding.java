/*
 * Binds the correction-question row from item_home_work_correction_question: a question-name
 * TextView and a plain marker View under a ConstraintLayout root. bind resolves tv_question_name
 * before view_mark_header and stops at whichever is absent first. inflate only creates the tree,
 * attaches it if asked, then delegates to bind.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ItemHomeWorkCorrectionQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView questionName;

  @NonNull
  public final View markHeader;

  private ItemHomeWorkCorrectionQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView questionName, @NonNull View markHeader) {
    this.rootView = rootView;
    this.questionName = questionName;
    this.markHeader = markHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkCorrectionQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkCorrectionQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately gives the root its parent's layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_home_work_correction_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkCorrectionQuestionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = ViewIds.tv_question_name;
      TextView questionName = ViewBindings.findChildViewById(rootView, id);
      if (questionName == null) {
        break missingId;
      }

      id = ViewIds.view_mark_header;
      // view_mark_header is also bound by ItemHeaderRecyclerHomeworkQuestionBinding; as a plain
      // View it accepts any widget class under that id.
      View markHeader = ViewBindings.findChildViewById(rootView, id);
      if (markHeader == null) {
        break missingId;
      }

      // Reached only when both views exist; the cast requires a ConstraintLayout root.
      return new ItemHomeWorkCorrectionQuestionBinding((ConstraintLayout) rootView, questionName,
          markHeader);
    }
    // If only view_mark_header is absent, id holds its value and the message carries its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
