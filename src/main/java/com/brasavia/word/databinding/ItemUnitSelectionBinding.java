/*
 * Gives typed access to the seven bound children of the item_unit_selection layout, whose root is
 * a LinearLayout rather than a ConstraintLayout. Instances come only from bind, called directly or
 * through the inflate methods after they inflate that layout. bind requires every child and fails
 * on the first absent one.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

public final class ItemUnitSelectionBinding implements ViewBinding {
  /**
   * Typed LinearLayout, so getRoot returns that type, and bind's cast throws ClassCastException on
   * any other root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBook;

  @NonNull
  public final ImageView ivRate;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvSecondTitle;

  @NonNull
  public final TextView tvTitle;

  private ItemUnitSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBook, @NonNull ImageView ivRate, @NonNull ImageView ivType,
      @NonNull TextView tvPercent, @NonNull TextView tvRate, @NonNull TextView tvSecondTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clBook = clBook;
    this.ivRate = ivRate;
    this.ivType = ivType;
    this.tvPercent = tvPercent;
    this.tvRate = tvRate;
    this.tvSecondTitle = tvSecondTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied and nothing is attached;
    // the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and a non-null parent only supplies layout params; attaching
    // happens in the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(Layout.item_unit_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitSelectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported after the block.
    int id;
    missingId: {
      id = Id.cl_book;
      // clBook is a ConstraintLayout under the LinearLayout root; findChildViewById searches
      // rootView's descendants, so it is found at any depth below the root.
      ConstraintLayout clBook = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clBook == null) {
        break missingId;
      }

      id = Id.iv_rate;
      ImageView ivRate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      id = Id.iv_type;
      ImageView ivType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = Id.tv_percent;
      TextView tvPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = Id.tv_rate;
      TextView tvRate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = Id.tv_second_title;
      TextView tvSecondTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSecondTitle == null) {
        break missingId;
      }

      id = Id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. Arguments follow the constructor's parameter
      // order, where the TextViews tvPercent and tvRate could be swapped without a compile error.
      return new ItemUnitSelectionBinding((LinearLayout) rootView, clBook, ivRate, ivType,
          tvPercent, tvRate, tvSecondTitle, tvTitle);
    }
    // If tv_percent is missing, for instance, id holds Id.tv_percent here, so the message names
    // that resource even when later IDs are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
