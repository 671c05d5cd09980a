/*
 * Binds the views of the class-select popup layout to typed final fields, so callers reach them
 * without repeated lookups. An instance comes from inflate, inflateWithParent or bind. The first
 * two inflate the layout and then pass its root to bind, which finds and checks each child. bind
 * either returns a binding with every field non-null or throws, so a partly filled binding never
 * exists.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class ItemHomeWorkCorrectClassSelectPopupViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View divider;

  private ItemHomeWorkCorrectClassSelectPopupViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline guideline,
      @NonNull RecyclerView recyclerView, @NonNull View divider) {
    this.rootView = rootView;
    this.container = container;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkCorrectClassSelectPopupViewBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflates with attachToRoot false so the call returns the layout root rather than the parent,
    // while the parent still supplies layout params. When attachToRoot is true the root is added
    // by hand below, and that needs a non-null parent.
    View root = inflater.inflate(LayoutRes2.item_home_work_correct_class_select_popup_view, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkCorrectClassSelectPopupViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-ID error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = IdRes2.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = IdRes2.mRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = IdRes2.view_line;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ItemHomeWorkCorrectClassSelectPopupViewBinding((ConstraintLayout) rootView,
          container, guideline, recyclerView, divider);
    }
    // id still holds the last ID tried, so the message names the first missing view in lookup
    // order. For example, if guideline is found but mRecyclerView is not, the RecyclerView's
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemHomeWorkCorrectClassSelectPopupViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }
}
