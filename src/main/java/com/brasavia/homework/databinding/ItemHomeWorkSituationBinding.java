/*
 * Binds the views of the item_home_work_situation layout into typed final fields: a
 * ConstraintLayout root, three Guidelines, an ImageView and three TextViews. Both inflate
 * overloads build the view tree and hand it to bind. bind looks up each child by id in a fixed
 * order and creates the instance only when every lookup succeeds. The binding holds view
 * references and no other state.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;
import resources.LayoutIds;

public final class ItemHomeWorkSituationBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the top element of the inflated layout must be
   * one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final TextView tvClassScore;

  @NonNull
  public final TextView tvMyScore;

  @NonNull
  public final TextView tvQuesSort;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemHomeWorkSituationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull ImageView ivExpand, @NonNull TextView tvClassScore, @NonNull TextView tvMyScore,
      @NonNull TextView tvQuesSort) {
    this.rootView = rootView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.ivExpand = ivExpand;
    this.tvClassScore = tvClassScore;
    this.tvMyScore = tvMyScore;
    this.tvQuesSort = tvQuesSort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkSituationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkSituationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params, and attachment is done by addView
    // below, so a true attachToParent needs a non-null parent or addView throws.
    View root = inflater.inflate(LayoutIds.item_home_work_situation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkSituationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.guideline_1;
      // findChildViewById searches the subtrees of rootView's children, not rootView itself, and
      // returns null when none has the id or rootView is not a ViewGroup.
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = ViewIds.guideline_2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = ViewIds.guideline_3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = ViewIds.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = ViewIds.tv_class_score;
      TextView tvClassScore = ViewBindings.findChildViewById(rootView, id);
      if (tvClassScore == null) {
        break missingId;
      }

      id = ViewIds.tv_my_score;
      TextView tvMyScore = ViewBindings.findChildViewById(rootView, id);
      if (tvMyScore == null) {
        break missingId;
      }

      id = ViewIds.tv_ques_sort;
      TextView tvQuesSort = ViewBindings.findChildViewById(rootView, id);
      if (tvQuesSort == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ItemHomeWorkSituationBinding((ConstraintLayout) rootView, guideline1, guideline2,
          guideline3, ivExpand, tvClassScore, tvMyScore, tvQuesSort);
    }
    // Reached only through a break, so id is the first id in lookup order that had no view;
    // getResourceName gives its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
