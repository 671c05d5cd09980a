/*
 * Pairs the RelativeLayout from item_answer_card_judgment with its result ImageView and its
 * TextView. inflate builds the tree, optionally adds it to parent, and passes it to bind. bind
 * looks the two children up in a fixed order and either builds the binding or throws, naming the
 * first ID it could not find.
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

public final class ItemAnswerCardJudgmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView imgJudgmentResult;

  @NonNull
  public final TextView tvJudgment;

  private ItemAnswerCardJudgmentBinding(@NonNull RelativeLayout root,
      @NonNull ImageView imgJudgmentResult, @NonNull TextView tvJudgment) {
    this.root = root;
    this.imgJudgmentResult = imgJudgmentResult;
    this.tvJudgment = tvJudgment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAnswerCardJudgmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerCardJudgmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater give the root the parent's layout
    // params yet return the root itself, which is what bind needs. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(LayoutIds.item_answer_card_judgment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerCardJudgmentBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      id = ViewIds.img_judgment_result;
      ImageView imgJudgmentResult = ViewBindings.findChildViewById(rootView, id);
      if (imgJudgmentResult == null) {
        break missingId;
      }

      id = ViewIds.tv_judgment;
      TextView tvJudgment = ViewBindings.findChildViewById(rootView, id);
      if (tvJudgment == null) {
        break missingId;
      }

      return new ItemAnswerCardJudgmentBinding((RelativeLayout) rootView, imgJudgmentResult,
          tvJudgment);
    }
    // Only a break reaches here, so id is the failing ID. With img_judgment_result found and
    // tv_judgment absent, the message names tv_judgment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
