/*
 * Binds the item_work_header layout, a RelativeLayout root with a single TextView, tvWorkTitle.
 * The inflate overloads create the view and hand its root to bind. bind finds the TextView by ID
 * and fails with a NullPointerException naming the ID if it is absent.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ItemWorkHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvWorkTitle;

  private ItemWorkHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvWorkTitle) {
    this.rootView = rootView;
    this.tvWorkTitle = tvWorkTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root, and it is added to parent only
    // when attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_work_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits on a null lookup, leaving id set to the ID that was not found for
    // the error message below.
    missingId: {
      id = ViewIds.tv_work_title;
      TextView tvWorkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a RelativeLayout.
      return new ItemWorkHeaderBinding((RelativeLayout) rootView, tvWorkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
