/*
 * Holds references to an ImageView and a TextView inside the item_word_error layout, whose root is
 * a ConstraintLayout. Views come either from inflate, which delegates to bind, or from bind called
 * directly on an existing tree. Either way the holder exists only if both ids resolve.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

public final class ItemWordErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivErrorSelect;

  @NonNull
  public final TextView tvErrorType;

  private ItemWordErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivErrorSelect, @NonNull TextView tvErrorType) {
    this.rootView = rootView;
    this.ivErrorSelect = ivErrorSelect;
    this.tvErrorType = tvErrorType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the item root, which is what bind needs.
    View root = inflater.inflate(Layout.item_word_error, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = Id.iv_error_select;
      ImageView ivErrorSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorSelect == null) {
        break missingId;
      }

      // Reached only when iv_error_select was found. If tv_error_type is missing instead, that id
      // is the one reported.
      id = Id.tv_error_type;
      TextView tvErrorType = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorType == null) {
        break missingId;
      }

      return new ItemWordErrorBinding((ConstraintLayout) rootView, ivErrorSelect, tvErrorType);
    }
    // getResourceName gives the full name of whichever id was last assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
