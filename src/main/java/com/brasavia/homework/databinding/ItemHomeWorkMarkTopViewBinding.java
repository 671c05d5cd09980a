/*
 * Binds the mark top view item layout, a title text and a header view under a ConstraintLayout
 * root. inflate creates the layout and hands the root to bind. bind resolves both children before
 * it builds the holder, and it throws naming the first id it cannot find.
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

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemHomeWorkMarkTopViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View markHeader;

  @NonNull
  public final TextView title;

  private ItemHomeWorkMarkTopViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View markHeader, @NonNull TextView title) {
    this.rootView = rootView;
    this.markHeader = markHeader;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkMarkTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkMarkTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent, but attaching happens only in the branch below.
    View root = inflater.inflate(LayoutIds.item_home_work_mark_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkMarkTopViewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Lookups run title first and header second, the reverse of the constructor order. If both
    // views are absent, the exception names tv_title, not view_mark_header.
    missingId: {
      id = ViewIds.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.view_mark_header;
      // The header is typed as a plain View, so a view of any class carrying this id satisfies the
      // lookup.
      View markHeader = ViewBindings.findChildViewById(rootView, id);
      if (markHeader == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemHomeWorkMarkTopViewBinding((ConstraintLayout) rootView, markHeader, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
