/*
 * Wraps item_ques_order, whose whole layout is a single AppCompatTextView, so the binding holds
 * only that root and makes no child lookups that could fail.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import res.LayoutIds;

public final class ItemQuesOrderBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ItemQuesOrderBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuesOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuesOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_ques_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuesOrderBinding bind(@NonNull View rootView) {
    // Guards against a null view despite the annotation, failing with the parameter name instead
    // of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not an AppCompatTextView makes this cast throw ClassCastException.
    return new ItemQuesOrderBinding((AppCompatTextView) rootView);
  }
}
