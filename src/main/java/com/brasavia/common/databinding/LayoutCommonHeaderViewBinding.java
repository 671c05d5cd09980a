package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brasavia.common.R;

/**
 * Binding for the layout_common_header_view layout.
 */
public final class LayoutCommonHeaderViewBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.TextView tvLeft;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvRight;

  @NonNull
  public final android.widget.ImageView ivRight;

  @NonNull
  public final android.view.View viewBottom;

  private LayoutCommonHeaderViewBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView ivBack, @NonNull android.widget.TextView tvLeft, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvRight, @NonNull android.widget.ImageView ivRight, @NonNull android.view.View viewBottom) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvLeft = tvLeft;
    this.tvTitle = tvTitle;
    this.tvRight = tvRight;
    this.ivRight = ivRight;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_common_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      android.widget.ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.tv_left;
      android.widget.TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_right;
      android.widget.TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }
      id = R.id.iv_right;
      android.widget.ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }
      id = R.id.view_bottom;
      android.view.View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }
      return new LayoutCommonHeaderViewBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivBack, tvLeft, tvTitle, tvRight, ivRight, viewBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
