/*
 * Binds the item_work_view_body layout, a RelativeLayout root with one ImageView, imgWork. The
 * inflate overloads create the view tree detached, optionally add it to parent, then pass the root
 * to bind. bind resolves the ImageView by ID and builds the binding.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ItemWorkViewBodyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgWork;

  private ItemWorkViewBodyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgWork) {
    this.rootView = rootView;
    this.imgWork = imgWork;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkViewBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkViewBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root itself, which bind needs. inflate would return
    // parent if it attached.
    View root = inflater.inflate(LayoutIds.item_work_view_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkViewBodyBinding bind(@NonNull View rootView) {
    int id;
    // A missing ImageView breaks out of the block with id set, so the NullPointerException below
    // names img_work.
    missingId: {
      id = ViewIds.img_work;
      ImageView imgWork = ViewBindings.findChildViewById(rootView, id);
      if (imgWork == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new ItemWorkViewBodyBinding((RelativeLayout) rootView, imgWork);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
