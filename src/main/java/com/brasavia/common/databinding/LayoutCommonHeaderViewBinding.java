/*
 * Binds the layout_common_header_view layout, a ConstraintLayout with a back icon, left, title and
 * right texts, a right icon and a bottom view. inflate builds the tree and passes its root to
 * bind. bind resolves the six children by id in a fixed order and throws, naming the first missing
 * id, before any binding exists. Callers reach the root through getRoot() and the children through
 * the public final fields.
 */
package com.brasavia.common.databinding;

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
import com.brasavia.common.R;

/**
 * Binding for the layout_common_header_view layout: its root and the views ivBack, tvLeft, tvTitle, tvRight, ivRight, viewBottom.
 */
public final class LayoutCommonHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final ImageView ivRight;

  /**
   * This field is typed as a plain View, so any view class at view_bottom binds without a cast
   * failure. Callers get only View methods from it.
   */
  @NonNull
  public final View viewBottom;

  private LayoutCommonHeaderViewBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivBack,
      @NonNull TextView tvLeft,
      @NonNull TextView tvTitle,
      @NonNull TextView tvRight,
      @NonNull ImageView ivRight,
      @NonNull View viewBottom) {
    this.root = root;
    this.ivBack = ivBack;
    this.tvLeft = tvLeft;
    this.tvTitle = tvTitle;
    this.tvRight = tvRight;
    this.ivRight = ivRight;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCommonHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching it lets the root take layout params from that
    // parent. The addView below attaches it, and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_common_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonHeaderViewBinding bind(@NonNull View rootView) {
    // Storing id before each lookup lets the single throw after the block report whichever view
    // was missing. For example, a layout without iv_right fails here with that id, and view_bottom
    // is never looked up.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at this point, after all six lookups have
      // succeeded.
      return new LayoutCommonHeaderViewBinding((ConstraintLayout) rootView, ivBack, tvLeft, tvTitle, tvRight, ivRight, viewBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
