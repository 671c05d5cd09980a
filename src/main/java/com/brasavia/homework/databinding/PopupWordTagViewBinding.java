/*
 * Wraps the ConstraintLayout root of LayoutIds.popup_word_tag_view and exposes a
 * MaxHeightRecyclerView and a View found by id. The root is also exposed a second time through the
 * layout field. inflate and inflateAndAttach inflate the resource and delegate to bind, which
 * returns a binding only when both children are found.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.MaxHeightRecyclerView;

import res.LayoutIds;
import res.ViewIds;

public final class PopupWordTagViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final View viewLine;

  private PopupWordTagViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull MaxHeightRecyclerView recyclerView,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.layout = layout;
    this.recyclerView = recyclerView;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies layout params during inflation. addView is called on it only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static PopupWordTagViewBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.popup_word_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWordTagViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layout is the root itself, cast before any lookup. A root that is not a ConstraintLayout
      // throws ClassCastException before the child ids are checked, and layout and getRoot return
      // the same object.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // id holds the lookup in progress, mRecyclerView then view_line, so the message after a
      // break names the first missing one.
      id = ViewIds.mRecyclerView;
      MaxHeightRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new PopupWordTagViewBinding((ConstraintLayout) rootView, layout, recyclerView,
          viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * A null parent leaves the root detached and without parent-derived layout params.
   */
  @NonNull
  public static PopupWordTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
}
