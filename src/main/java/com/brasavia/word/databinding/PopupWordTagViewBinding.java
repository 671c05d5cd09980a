/*
 * Binds a layout with a ConstraintLayout root that contains a MaxHeightRecyclerView under ID
 * mRecyclerView and a plain View under ID view_line. The content field is the root itself, not a
 * separate child, so content and getRoot return the same object. inflate and bind follow the same
 * find-or-throw sequence as the other bindings.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.MaxHeightRecyclerView;

import app.res.Id;
import app.res.Layout;

public final class PopupWordTagViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final View viewLine;

  private PopupWordTagViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull MaxHeightRecyclerView recyclerView,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.content = content;
    this.recyclerView = recyclerView;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWordTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWordTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the view detached and adds it afterwards when requested, so the parent's layout
    // params still apply. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(Layout.popup_word_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWordTagViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root before any lookup, so it never triggers the missing-ID path. A root
      // that is not a ConstraintLayout fails here with ClassCastException instead.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = Id.mRecyclerView;
      MaxHeightRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = Id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new PopupWordTagViewBinding((ConstraintLayout) rootView, content, recyclerView,
          viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
