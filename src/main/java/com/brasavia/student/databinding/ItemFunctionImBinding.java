/*
 * Wraps item_function_im, a FrameLayout root that holds a ConstraintLayout, an ImageView and two
 * TextViews. bind looks these up in a fixed order (clIm, ivIm, tvIm, tvImCount) and stops at the
 * first one missing, so the thrown message names only that view. Both inflate overloads end in
 * bind; the one-argument form gives no parent and attaches nothing.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabelia.student.R;

public final class ItemFunctionImBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clIm;

  @NonNull
  public final ImageView ivIm;

  @NonNull
  public final TextView tvIm;

  @NonNull
  public final TextView tvImCount;

  private ItemFunctionImBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clIm,
      @NonNull ImageView ivIm, @NonNull TextView tvIm, @NonNull TextView tvImCount) {
    this.rootView = rootView;
    this.clIm = clIm;
    this.ivIm = ivIm;
    this.tvIm = tvIm;
    this.tvImCount = tvImCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent set the root's layout params without adding it; the
    // root is added only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_function_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionImBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, which keeps the error path pointing at the view
      // that failed.
      id = R.id.cl_im;
      ConstraintLayout clIm = ViewBindings.findChildViewById(rootView, id);
      if (clIm == null) {
        break missingId;
      }

      id = R.id.iv_im;
      ImageView ivIm = ViewBindings.findChildViewById(rootView, id);
      if (ivIm == null) {
        break missingId;
      }

      id = R.id.tv_im;
      TextView tvIm = ViewBindings.findChildViewById(rootView, id);
      if (tvIm == null) {
        break missingId;
      }

      id = R.id.tv_im_count;
      TextView tvImCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImCount == null) {
        break missingId;
      }

      return new ItemFunctionImBinding((FrameLayout) rootView, clIm, ivIm, tvIm, tvImCount);
    }
    // For example, if cl_im and iv_im exist but tv_im does not, id is R.id.tv_im, tv_im_count is
    // never checked, and the message ends with tv_im's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
