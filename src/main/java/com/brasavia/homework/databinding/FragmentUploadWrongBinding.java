/*
 * Binds the six child views of LayoutIds.fragment_upload_wrong, under a LinearLayout root, to
 * final fields. The inflate overloads build the tree and pass its root to bind. bind looks up
 * btn_submit, layout_resource, ll_mark_header, mHeaderView, rv_upload_wrong and view_mark_header
 * in that order and throws on the first one absent, so a returned binding never holds a null
 * field.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.dohomework.view.HoweWorkResourceView;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentUploadWrongBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a TextView here, while the report binding holds btn_submit as a Button, so each layout
   * fixes its own class for the same id.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final HoweWorkResourceView layoutResource;

  @NonNull
  public final LinearLayout llMarkHeader;

  @NonNull
  public final CommonHeaderView mHeaderView;

  @NonNull
  public final RecyclerView rvUploadWrong;

  /**
   * Plain View type, so bind accepts any view class under view_mark_header.
   */
  @NonNull
  public final View viewMarkHeader;

  private FragmentUploadWrongBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull HoweWorkResourceView layoutResource, @NonNull LinearLayout llMarkHeader,
      @NonNull CommonHeaderView mHeaderView, @NonNull RecyclerView rvUploadWrong,
      @NonNull View viewMarkHeader) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.layoutResource = layoutResource;
    this.llMarkHeader = llMarkHeader;
    this.mHeaderView = mHeaderView;
    this.rvUploadWrong = rvUploadWrong;
    this.viewMarkHeader = viewMarkHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadWrongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadWrongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching happens through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragment_upload_wrong, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if the layout lacks rv_upload_wrong, the first four lookups succeed, the fifth breaks
   * out with id set to ViewIds.rv_upload_wrong, and view_mark_header is never searched.
   */
  @NonNull
  public static FragmentUploadWrongBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ViewIds.layout_resource;
      HoweWorkResourceView layoutResource = ViewBindings.findChildViewById(rootView, id);
      if (layoutResource == null) {
        break missingId;
      }

      id = ViewIds.ll_mark_header;
      LinearLayout llMarkHeader = ViewBindings.findChildViewById(rootView, id);
      if (llMarkHeader == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      CommonHeaderView mHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (mHeaderView == null) {
        break missingId;
      }

      id = ViewIds.rv_upload_wrong;
      RecyclerView rvUploadWrong = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadWrong == null) {
        break missingId;
      }

      id = ViewIds.view_mark_header;
      View viewMarkHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewMarkHeader == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is given a view of
      // another class.
      return new FragmentUploadWrongBinding((LinearLayout) rootView, btnSubmit, layoutResource,
          llMarkHeader, mHeaderView, rvUploadWrong, viewMarkHeader);
    }
    // The id left over from the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
