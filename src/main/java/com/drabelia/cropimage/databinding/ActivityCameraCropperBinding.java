/*
 * Holds direct references to the views of the activity_camera_cropper layout. These are a
 * LinearLayout root, a top tool row, five more text views, a CropImageView, a scan animation view
 * and four action text views. bind() looks up every required view under a root and builds the
 * object only when all of them are found, and both inflate variants inflate the layout and pass it
 * to bind. The fields are final, so one instance keeps pointing at the views of one inflated tree.
 */
package com.drabelia.cropimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drabelia.cropimage.R;

/**
 * Binding for the activity_camera_cropper layout.
 */
public final class ActivityCameraCropperBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts the given root to LinearLayout, so a root
   * of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout llTopTools;

  @NonNull
  public final android.widget.TextView tvOrigin;

  @NonNull
  public final android.widget.TextView tvEnhance;

  @NonNull
  public final android.widget.TextView tvGray;

  @NonNull
  public final android.widget.TextView tvStrengthen;

  @NonNull
  public final android.widget.TextView tvBlackWhite;

  /**
   * Typed as the CropImageView class of this package, so the activity can call its cropping
   * methods directly.
   */
  @NonNull
  public final com.drabelia.cropimage.CropImageView cropImageView;

  @NonNull
  public final android.view.View viewScanAnim;

  @NonNull
  public final android.widget.TextView cropperCancel;

  @NonNull
  public final android.widget.TextView cropperRotate;

  @NonNull
  public final android.widget.TextView tvFilter;

  @NonNull
  public final android.widget.TextView cropperSure;

  /**
   * Private: instances come only from bind, which has already checked that every view exists.
   */
  private ActivityCameraCropperBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout llTopTools, @NonNull android.widget.TextView tvOrigin, @NonNull android.widget.TextView tvEnhance, @NonNull android.widget.TextView tvGray, @NonNull android.widget.TextView tvStrengthen, @NonNull android.widget.TextView tvBlackWhite, @NonNull com.drabelia.cropimage.CropImageView cropImageView, @NonNull android.view.View viewScanAnim, @NonNull android.widget.TextView cropperCancel, @NonNull android.widget.TextView cropperRotate, @NonNull android.widget.TextView tvFilter, @NonNull android.widget.TextView cropperSure) {
    this.rootView = rootView;
    this.llTopTools = llTopTools;
    this.tvOrigin = tvOrigin;
    this.tvEnhance = tvEnhance;
    this.tvGray = tvGray;
    this.tvStrengthen = tvStrengthen;
    this.tvBlackWhite = tvBlackWhite;
    this.cropImageView = cropImageView;
    this.viewScanAnim = viewScanAnim;
    this.cropperCancel = cropperCancel;
    this.cropperRotate = cropperRotate;
    this.tvFilter = tvFilter;
    this.cropperSure = cropperSure;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraCropperBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraCropperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params, and addView then
    // attaches the root only when asked.
    View root = inflater.inflate(R.layout.activity_camera_cropper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraCropperBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first missing
    // view. For example, if tv_gray were absent, the lookups of ll_top_tools, tv_origin and
    // tv_enhance succeed and the error names tv_gray.
    missingId: {
      id = R.id.ll_top_tools;
      // findChildViewById searches the views below rootView, not rootView itself.
      android.widget.LinearLayout llTopTools = ViewBindings.findChildViewById(rootView, id);
      if (llTopTools == null) {
        break missingId;
      }
      id = R.id.tv_origin;
      android.widget.TextView tvOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvOrigin == null) {
        break missingId;
      }
      id = R.id.tv_enhance;
      android.widget.TextView tvEnhance = ViewBindings.findChildViewById(rootView, id);
      if (tvEnhance == null) {
        break missingId;
      }
      id = R.id.tv_gray;
      android.widget.TextView tvGray = ViewBindings.findChildViewById(rootView, id);
      if (tvGray == null) {
        break missingId;
      }
      id = R.id.tv_strengthen;
      android.widget.TextView tvStrengthen = ViewBindings.findChildViewById(rootView, id);
      if (tvStrengthen == null) {
        break missingId;
      }
      id = R.id.tv_black_white;
      android.widget.TextView tvBlackWhite = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackWhite == null) {
        break missingId;
      }
      id = R.id.crop_image_view;
      com.drabelia.cropimage.CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }
      id = R.id.view_scan_anim;
      android.view.View viewScanAnim = ViewBindings.findChildViewById(rootView, id);
      if (viewScanAnim == null) {
        break missingId;
      }
      id = R.id.cropper_cancel;
      android.widget.TextView cropperCancel = ViewBindings.findChildViewById(rootView, id);
      if (cropperCancel == null) {
        break missingId;
      }
      id = R.id.cropper_rotate;
      android.widget.TextView cropperRotate = ViewBindings.findChildViewById(rootView, id);
      if (cropperRotate == null) {
        break missingId;
      }
      id = R.id.tv_filter;
      android.widget.TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }
      id = R.id.cropper_sure;
      android.widget.TextView cropperSure = ViewBindings.findChildViewById(rootView, id);
      if (cropperSure == null) {
        break missingId;
      }
      // Reached only when all twelve lookups succeed.
      return new ActivityCameraCropperBinding((android.widget.LinearLayout) rootView, llTopTools, tvOrigin, tvEnhance, tvGray, tvStrengthen, tvBlackWhite, cropImageView, viewScanAnim, cropperCancel, cropperRotate, tvFilter, cropperSure);
    }
    // getResourceName turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
