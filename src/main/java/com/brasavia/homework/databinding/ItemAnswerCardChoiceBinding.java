/*
 * Binds a layout with a RelativeLayout root and two children: an ImageView under img_choice_result
 * and a TextView under tv_choice. inflate builds the tree from LayoutIds.item_answer_card_choice,
 * and bind looks up both children. If either is absent, bind throws NullPointerException with the
 * missing id's resource name; otherwise it returns a binding whose three fields are all set.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ItemAnswerCardChoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgChoiceResult;

  @NonNull
  public final TextView tvChoice;

  private ItemAnswerCardChoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgChoiceResult, @NonNull TextView tvChoice) {
    this.rootView = rootView;
    this.imgChoiceResult = imgChoiceResult;
    this.tvChoice = tvChoice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerCardChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent passed here supplies layout params during inflation; with attachToParent true it must
   * be non-null, because the root is then added to it with addView.
   */
  @NonNull
  public static ItemAnswerCardChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_answer_card_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerCardChoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // If img_choice_result is missing, the first break fires with id still holding it, and
    // tv_choice is never searched.
    missingId: {
      id = ViewIds.img_choice_result;
      ImageView imgChoiceResult = ViewBindings.findChildViewById(rootView, id);
      if (imgChoiceResult == null) {
        break missingId;
      }

      id = ViewIds.tv_choice;
      TextView tvChoice = ViewBindings.findChildViewById(rootView, id);
      if (tvChoice == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ItemAnswerCardChoiceBinding((RelativeLayout) rootView, imgChoiceResult, tvChoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
