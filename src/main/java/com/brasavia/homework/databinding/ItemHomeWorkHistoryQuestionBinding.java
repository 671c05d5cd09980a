/*
 * Binds the history question item layout, which holds one question text view. inflate builds the
 * layout and hands its root to bind. bind looks up that single child and wraps it, together with
 * the root, in a holder whose fields never change. If the child is absent, bind throws rather than
 * returning a partly filled binding.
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

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemHomeWorkHistoryQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView questionName;

  private ItemHomeWorkHistoryQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView questionName) {
    this.rootView = rootView;
    this.questionName = questionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkHistoryQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkHistoryQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, while false keeps the view
    // detached so that the addView below is the only attach step.
    View root = inflater.inflate(LayoutIds.item_home_work_history_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkHistoryQuestionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.tv_question_name;
      TextView questionName = ViewBindings.findChildViewById(rootView, id);
      if (questionName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type makes this
      // throw ClassCastException.
      return new ItemHomeWorkHistoryQuestionBinding((ConstraintLayout) rootView, questionName);
    }
    // This line is reached only through the break, so id still holds the lookup that came back
    // null, and it is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
