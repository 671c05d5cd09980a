/*
 * bind searches the given root for five ids in a fixed order, builds the binding only if all are
 * found, and otherwise throws naming the first one missing. inflate requires a parent, adds the
 * layout's children to it, and then binds that parent.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for view_upload_wrong, a merge layout: its views are inflated straight into the parent
 * (UploadWrongBigView), which is therefore the root.
 */
public final class ViewUploadWrongBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rvImageList;

  @NonNull
  public final RecyclerView rvSmallList;

  @NonNull
  public final TextView tvErrorCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUploadTip;

  private ViewUploadWrongBinding(@NonNull View rootView, @NonNull RecyclerView rvImageList,
      @NonNull RecyclerView rvSmallList, @NonNull TextView tvErrorCount, @NonNull TextView tvTitle,
      @NonNull TextView tvUploadTip) {
    this.rootView = rootView;
    this.rvImageList = rvImageList;
    this.rvSmallList = rvSmallList;
    this.tvErrorCount = tvErrorCount;
    this.tvTitle = tvTitle;
    this.tvUploadTip = tvUploadTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUploadWrongBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own to inflate into, so a null parent is rejected before
    // inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.view_upload_wrong, parent);
    // Binds parent and not a view returned by inflate, because the children now sit directly in
    // parent.
    return bind(parent);
  }

  @NonNull
  public static ViewUploadWrongBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id holding
    // the first view not found.
    missingId: {
      id = ViewIds.rv_image_list;
      // The search covers rootView's children and their descendants.
      RecyclerView rvImageList = ViewBindings.findChildViewById(rootView, id);
      if (rvImageList == null) {
        break missingId;
      }

      id = ViewIds.rv_small_list;
      RecyclerView rvSmallList = ViewBindings.findChildViewById(rootView, id);
      if (rvSmallList == null) {
        break missingId;
      }

      id = ViewIds.tv_error_count;
      TextView tvErrorCount = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCount == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_upload_tip;
      TextView tvUploadTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTip == null) {
        break missingId;
      }

      return new ViewUploadWrongBinding(rootView, rvImageList, rvSmallList, tvErrorCount, tvTitle,
          tvUploadTip);
    }
    // Converts the id to its resource name, so the message names the view instead of showing a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
