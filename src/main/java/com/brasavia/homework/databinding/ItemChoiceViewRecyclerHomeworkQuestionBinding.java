/*
 * Holds the views of a single choice option row: a RelativeLayout root with one option TextView.
 * The inflate overloads create the root and pass it to bind, which finds the text by id and throws
 * with that id's resource name if it is absent.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemChoiceViewRecyclerHomeworkQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView optionText;

  private ItemChoiceViewRecyclerHomeworkQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView optionText) {
    this.rootView = rootView;
    this.optionText = optionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChoiceViewRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChoiceViewRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching sets matching layout params; attachToParent
    // true then requires a non-null parent.
    View root = inflater.inflate(LayoutIds.item_choice_view_recycler_homework_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChoiceViewRecyclerHomeworkQuestionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    // With only one lookup, any break here leaves id set to the option id.
    missingId: {
      id = ViewIds.option;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ItemChoiceViewRecyclerHomeworkQuestionBinding((RelativeLayout) rootView,
          optionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
