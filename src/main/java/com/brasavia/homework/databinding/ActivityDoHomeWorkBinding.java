/*
 * Binds the activity_do_home_work layout, whose root is itself a FrameLayout that serves as both
 * the root and container. inflate creates the view and hands it to bind. bind does no child
 * lookups and only casts the root.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import resources.LayoutIds;

public final class ActivityDoHomeWorkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityDoHomeWorkBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoHomeWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoHomeWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the new view instead of the parent. The view is then
    // attached by addView. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.activity_do_home_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoHomeWorkBinding bind(@NonNull View rootView) {
    // Checks rootView before the cast, so a null rootView gives a NullPointerException whose
    // message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here. container and rootView are
    // the same object.
    FrameLayout container = (FrameLayout) rootView;
    return new ActivityDoHomeWorkBinding((FrameLayout) rootView, container);
  }
}
