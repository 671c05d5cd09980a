/*
 * Binds the row from item_home_work_big_small: an order label and a subscript TextView inside a
 * ConstraintLayout. inflate creates the tree and delegates to bind, which does every lookup and
 * fails fast. Callers get either both TextViews or a NullPointerException naming the absent id.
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

public final class ItemHomeWorkBigSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView order;

  @NonNull
  public final TextView subscript;

  private ItemHomeWorkBigSmallBinding(@NonNull ConstraintLayout rootView, @NonNull TextView order,
      @NonNull TextView subscript) {
    this.rootView = rootView;
    this.order = order;
    this.subscript = subscript;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkBigSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkBigSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.item_home_work_big_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkBigSmallBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // Here tv_order must be a TextView. ItemHeaderRecyclerHomeworkQuestionBinding binds the same
      // id as an include through ItemQuesOrderBinding, so an id alone does not fix the view type.
      id = ViewIds.tv_order;
      TextView order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = ViewIds.tv_subscript;
      TextView subscript = ViewBindings.findChildViewById(rootView, id);
      if (subscript == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new ItemHomeWorkBigSmallBinding((ConstraintLayout) rootView, order, subscript);
    }
    // Holds the id of whichever lookup failed, since both checks share the one variable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
