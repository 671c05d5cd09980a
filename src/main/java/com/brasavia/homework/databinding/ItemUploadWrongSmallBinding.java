/*
 * Wraps item_upload_wrong_small, whose entire layout is one SuperTextView. The binding makes no
 * child lookups, so the only failures are a null root or a root of the wrong type.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;

import res.LayoutIds;

public final class ItemUploadWrongSmallBinding implements ViewBinding {
  @NonNull
  private final SuperTextView rootView;

  /**
   * Refers to the same SuperTextView as the root; both getRoot and this field return that one
   * view.
   */
  @NonNull
  public final SuperTextView contentView;

  private ItemUploadWrongSmallBinding(@NonNull SuperTextView rootView,
      @NonNull SuperTextView contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public SuperTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadWrongSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadWrongSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_upload_wrong_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadWrongSmallBinding bind(@NonNull View rootView) {
    // Fails with the parameter name when given null, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException here if the view is not a SuperTextView, for example when bind is
    // called on another layout's root.
    SuperTextView contentView = (SuperTextView) rootView;

    return new ItemUploadWrongSmallBinding((SuperTextView) rootView, contentView);
  }
}
