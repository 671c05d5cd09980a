/*
 * Holds the views of a layout whose ConstraintLayout root contains a single order text view. Both
 * inflate overloads end in bind. bind finds that one child by id and either returns the binding or
 * throws a NullPointerException naming the missing id.
 */
package com.brasavia.lib_mutral_correct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutRes2;
import res.ViewIdRes;

public final class ItemHomeWorkBigSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvOrder;

  private ItemHomeWorkBigSmallBinding(@NonNull ConstraintLayout root, @NonNull TextView tvOrder) {
    this.root = root;
    this.tvOrder = tvOrder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeWorkBigSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkBigSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. It must be non-null when attachToParent is true, since
    // addView is then called on it.
    View root = inflater.inflate(LayoutRes2.item_home_work_big_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkBigSmallBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block has one exit path, so tv_order is the only name the
    // exception can report.
    missingId: {
      id = ViewIdRes.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException after the child
      // lookup has succeeded.
      return new ItemHomeWorkBigSmallBinding((ConstraintLayout) rootView, tvOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
