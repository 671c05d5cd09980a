/*
 * Binds the seven child views of LayoutIds.fragment_upload_wrong_land to final fields. It holds
 * the same ids and types as FragmentUploadWrongBinding, plus fl_right_view as a ConstraintLayout.
 * Both inflate overloads inflate the layout and pass its root to bind, which finds each view by id
 * in field order. It constructs the binding only if every lookup succeeds; otherwise it throws,
 * naming the first missing id. The root must be a LinearLayout.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.dohomework.view.HoweWorkResourceView;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentUploadWrongLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  /**
   * The only view absent from FragmentUploadWrongBinding; a layout without fl_right_view fails
   * bind here even if it otherwise matches that binding.
   */
  @NonNull
  public final ConstraintLayout flRightView;

  @NonNull
  public final HoweWorkResourceView layoutResource;

  @NonNull
  public final LinearLayout llMarkHeader;

  @NonNull
  public final CommonHeaderView mHeaderView;

  @NonNull
  public final RecyclerView rvUploadWrong;

  @NonNull
  public final View viewMarkHeader;

  private FragmentUploadWrongLandBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSubmit, @NonNull ConstraintLayout flRightView,
      @NonNull HoweWorkResourceView layoutResource, @NonNull LinearLayout llMarkHeader,
      @NonNull CommonHeaderView mHeaderView, @NonNull RecyclerView rvUploadWrong,
      @NonNull View viewMarkHeader) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.flRightView = flRightView;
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

  /**
   * Delegates with a null parent and no attaching, so the caller is left to place the returned
   * root into a container.
   */
  @NonNull
  public static FragmentUploadWrongLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadWrongLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true, the root is added with
    // addView afterwards, so the parent must not be null in that case.
    View root = inflater.inflate(LayoutIds.fragment_upload_wrong_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with fl_right_view missing, btn_submit passes and the second lookup returns null. The
   * break keeps id at ViewIds.fl_right_view, and the remaining five lookups are skipped.
   */
  @NonNull
  public static FragmentUploadWrongLandBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ViewIds.fl_right_view;
      ConstraintLayout flRightView = ViewBindings.findChildViewById(rootView, id);
      if (flRightView == null) {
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

      // Reached only after all seven lookups succeed; the argument order must match the private
      // constructor's parameters.
      return new FragmentUploadWrongLandBinding((LinearLayout) rootView, btnSubmit, flRightView,
          layoutResource, llMarkHeader, mHeaderView, rvUploadWrong, viewMarkHeader);
    }
    // Runs after a break; getResourceName throws Resources.NotFoundException instead if the id has
    // no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
