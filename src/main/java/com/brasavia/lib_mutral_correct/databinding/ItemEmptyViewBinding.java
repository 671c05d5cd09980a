/*
 * Holds the views of an empty-state layout: a ConstraintLayout root with a tip image and a tip
 * text. inflate creates the tree, optionally attaches it to a parent and passes it to bind. bind
 * finds both children by id and throws if either one is absent, so a returned binding always has
 * both fields set.
 */
package com.brasavia.lib_mutral_correct.databinding;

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

import res.LayoutRes2;
import res.ViewIdRes;

public final class ItemEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView tipImageView;

  @NonNull
  public final TextView tipText;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private ItemEmptyViewBinding(@NonNull ConstraintLayout root, @NonNull ImageView tipImageView,
      @NonNull TextView tipText) {
    this.root = root;
    this.tipImageView = tipImageView;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. It must not be null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(LayoutRes2.item_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // tipImageView is checked before tipText. When both are missing, the message names
    // tipImageView.
    missingId: {
      id = ViewIdRes.tipImageView;
      ImageView tipImageView = ViewBindings.findChildViewById(rootView, id);
      if (tipImageView == null) {
        break missingId;
      }

      id = ViewIdRes.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both children are found. Any other root
      // type throws a ClassCastException here.
      return new ItemEmptyViewBinding((ConstraintLayout) rootView, tipImageView, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
