/*
 * Binds Layout.item_spelling_view, whose ConstraintLayout root holds four children found by id.
 * bind looks up cl_back, iv_choose, nl_back and rv_recyclerViews in that order. It stops at the
 * first one missing, and passes all four to the private constructor only when each was found.
 * inflate builds the tree and then calls bind.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

public final class ItemSpellingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ImageView ivChoose;

  /**
   * Must be a NestedScrollView in the layout, or the typed lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final NestedScrollView nlBack;

  @NonNull
  public final RecyclerView rvRecyclerViews;

  private ItemSpellingViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout clBack, @NonNull ImageView ivChoose,
      @NonNull NestedScrollView nlBack, @NonNull RecyclerView rvRecyclerViews) {
    this.rootLayout = rootLayout;
    this.clBack = clBack;
    this.ivChoose = ivChoose;
    this.nlBack = nlBack;
    this.rvRecyclerViews = rvRecyclerViews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemSpellingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpellingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching happens on the next line when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(Layout.item_spelling_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpellingViewBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early and id names the view not found.
    int id;
    // A missing view leaves this block with id set to that view. For example, if only nl_back is
    // missing, id holds Id.nl_back when the exception is built.
    missingId: {
      id = Id.cl_back;
      ConstraintLayout clBack = ViewBindings.findChildViewById(rootView, id);
      if (clBack == null) {
        break missingId;
      }

      id = Id.iv_choose;
      ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivChoose == null) {
        break missingId;
      }

      id = Id.nl_back;
      NestedScrollView nlBack = ViewBindings.findChildViewById(rootView, id);
      if (nlBack == null) {
        break missingId;
      }

      id = Id.rv_recyclerViews;
      RecyclerView rvRecyclerViews = ViewBindings.findChildViewById(rootView, id);
      if (rvRecyclerViews == null) {
        break missingId;
      }

      // All four lookups succeeded to get here. The root must be a ConstraintLayout for the cast.
      return new ItemSpellingViewBinding((ConstraintLayout) rootView, clBack, ivChoose, nlBack,
          rvRecyclerViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
