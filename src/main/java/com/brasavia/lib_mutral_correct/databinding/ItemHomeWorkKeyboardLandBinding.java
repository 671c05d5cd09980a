/*
 * Holds the views of the land variant of the keyboard layout: a ConstraintLayout root containing
 * one RecyclerView. The structure matches ItemHomeWorkKeyboardBinding and looks up the same
 * mRecyclerView id. Both layouts must therefore keep that id for their bind methods to succeed.
 */
package com.brasavia.lib_mutral_correct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutRes2;
import res.ViewIdRes;

public final class ItemHomeWorkKeyboardLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemHomeWorkKeyboardLandBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeWorkKeyboardLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkKeyboardLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates item_home_work_keyboard_land rather than item_home_work_keyboard. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutRes2.item_home_work_keyboard_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkKeyboardLandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id name mRecyclerView differs from the field name recyclerView. If the layout renames
      // the id, this lookup returns null and bind throws.
      id = ViewIdRes.mRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the land layout's root to be a ConstraintLayout. Any other root type
      // throws a ClassCastException here.
      return new ItemHomeWorkKeyboardLandBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
