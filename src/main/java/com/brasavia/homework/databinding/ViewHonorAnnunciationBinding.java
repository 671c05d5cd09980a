/*
 * View binding for a layout whose root is a ConstraintLayout and which exposes no child views.
 * inflate always inflates without attaching, then adds the root to parent itself when asked, and
 * bind wraps the given view after a null check.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import res.LayoutIds;

/**
 * Binding for view_honor_annunciation, the honor entry of the report header (a bare container).
 */
public final class ViewHonorAnnunciationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewHonorAnnunciationBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHonorAnnunciationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the returned view is the layout root and not parent.
    View root = inflater.inflate(LayoutIds.view_honor_annunciation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHonorAnnunciationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the view is not a ConstraintLayout.
    return new ViewHonorAnnunciationBinding((ConstraintLayout) rootView);
  }
}
