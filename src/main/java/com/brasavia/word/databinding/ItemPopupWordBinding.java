/*
 * Binds Layout.item_popup_word, whose RelativeLayout root holds one TextView, popup_tv. inflate
 * builds the tree and bind finds popup_tv.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

public final class ItemPopupWordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView popupTv;

  private ItemPopupWordBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView popupTv) {
    this.rootLayout = rootLayout;
    this.popupTv = popupTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemPopupWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.item_popup_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupWordBinding bind(@NonNull View rootView) {
    // With a single lookup, the failing id is known without a labeled block, so the exception is
    // thrown right here.
    int id = Id.popup_tv;
    TextView popupTv = ViewBindings.findChildViewById(rootView, id);
    if (popupTv == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(id)));
    }

    // The cast requires the inflated root to be a RelativeLayout.
    return new ItemPopupWordBinding((RelativeLayout) rootView, popupTv);
  }
}
