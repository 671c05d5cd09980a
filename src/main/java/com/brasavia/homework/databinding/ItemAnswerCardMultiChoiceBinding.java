/*
 * Wraps the RelativeLayout inflated from item_answer_card_multi_choice along with its result
 * ImageView and its TextView. Control runs from either inflate overload into bind, which can also
 * be used on a tree inflated elsewhere. bind checks img_multi_choice_result and then
 * tv_multi_choice, and a binding exists only when both were found.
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

public final class ItemAnswerCardMultiChoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView imgMultiChoiceResult;

  @NonNull
  public final TextView tvMultiChoice;

  private ItemAnswerCardMultiChoiceBinding(@NonNull RelativeLayout root,
      @NonNull ImageView imgMultiChoiceResult, @NonNull TextView tvMultiChoice) {
    this.root = root;
    this.imgMultiChoiceResult = imgMultiChoiceResult;
    this.tvMultiChoice = tvMultiChoice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAnswerCardMultiChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerCardMultiChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument inflate passes a null parent and false, so the root gets no parent
    // layout params and is left detached.
    View root = inflater.inflate(LayoutIds.item_answer_card_multi_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerCardMultiChoiceBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      // The lookup order fixes which ID is reported: if both children are absent, the exception
      // names img_multi_choice_result and tv_multi_choice is never searched.
      id = ViewIds.img_multi_choice_result;
      ImageView imgMultiChoiceResult = ViewBindings.findChildViewById(rootView, id);
      if (imgMultiChoiceResult == null) {
        break missingId;
      }

      id = ViewIds.tv_multi_choice;
      TextView tvMultiChoice = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiChoice == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type raises
      // ClassCastException here, after both children were found.
      return new ItemAnswerCardMultiChoiceBinding((RelativeLayout) rootView, imgMultiChoiceResult,
          tvMultiChoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
