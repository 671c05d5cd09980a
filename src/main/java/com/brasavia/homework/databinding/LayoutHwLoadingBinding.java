/*
 * Wraps the inflated root of LayoutIds.layout_hw_loading and exposes typed, final references to a
 * ConstraintLayout container, two SuperTextViews and one TextView. Both inflate paths inflate the
 * resource and pass the resulting root to bind. bind resolves every child by id and returns a
 * binding only when all four are found, so a constructed binding never holds a null view.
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

import com.coorchice.library.SuperTextView;

import res.LayoutIds;
import res.ViewIds;

public final class LayoutHwLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout popMore;

  @NonNull
  public final SuperTextView stvCancel;

  @NonNull
  public final SuperTextView stvConfirm;

  @NonNull
  public final TextView stvInfo;

  private LayoutHwLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout popMore, @NonNull SuperTextView stvCancel,
      @NonNull SuperTextView stvConfirm, @NonNull TextView stvInfo) {
    this.rootView = rootView;
    this.popMore = popMore;
    this.stvCancel = stvCancel;
    this.stvConfirm = stvConfirm;
    this.stvInfo = stvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout params, then adds the root
   * itself when attachToParent is set. parent must be non-null whenever attachToParent is true,
   * because addView is called on it.
   */
  @NonNull
  public static LayoutHwLoadingBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_hw_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHwLoadingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. After a break out of the labeled block, it names the first
    // view not found, checked in the order pop_more, stv_cancel, stv_confirm, stv_info.
    int id;
    missingId: {
      id = ViewIds.pop_more;
      ConstraintLayout popMore = ViewBindings.findChildViewById(rootView, id);
      if (popMore == null) {
        break missingId;
      }

      id = ViewIds.stv_cancel;
      SuperTextView stvCancel = ViewBindings.findChildViewById(rootView, id);
      if (stvCancel == null) {
        break missingId;
      }

      id = ViewIds.stv_confirm;
      SuperTextView stvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (stvConfirm == null) {
        break missingId;
      }

      id = ViewIds.stv_info;
      TextView stvInfo = ViewBindings.findChildViewById(rootView, id);
      if (stvInfo == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException, not with the missing-id error.
      return new LayoutHwLoadingBinding((ConstraintLayout) rootView, popMore, stvCancel,
          stvConfirm, stvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passing a null parent means no parent layout params are generated for the root, and nothing is
   * attached.
   */
  @NonNull
  public static LayoutHwLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
}
