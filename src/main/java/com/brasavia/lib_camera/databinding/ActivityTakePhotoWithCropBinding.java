/*
 * Binds the activity_take_photo_with_crop layout to thirteen typed, non-null view references held
 * in final fields. The view tree comes from one of the inflate overloads or from a caller's own
 * inflation passed straight to bind. bind verifies each required id in a fixed order and gives up
 * at the first absent one. If all are present, it calls the private constructor. getRoot returns
 * the LinearLayout the tree hangs from.
 */
package com.brasavia.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brasavia.lib_camera.R;

/**
 * Binding for the activity_take_photo_with_crop layout.
 */
public final class ActivityTakePhotoWithCropBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout there; it is private and only readable through
   * getRoot.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Typed as CropCameraView and found under R.id.camera_crop. This is the first id bind checks, so
   * a layout without it fails before any other lookup is made.
   */
  @NonNull
  public final com.drabelia.cameraview.CropCameraView cameraCrop;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clBlackTip;

  /**
   * Although the name starts with tv, the lookup under R.id.tv_time_down expects a SuperTextView,
   * and a mismatched type fails with a ClassCastException in bind.
   */
  @NonNull
  public final com.coorchice.library.SuperTextView tvTimeDown;

  @NonNull
  public final android.widget.ImageView cameraClose;

  @NonNull
  public final android.widget.ImageView cameraGuidance;

  @NonNull
  public final android.widget.ImageView cameraLight;

  @NonNull
  public final android.widget.TextView cameraCancel;

  @NonNull
  public final android.widget.ImageView cameraBtn;

  @NonNull
  public final android.widget.ImageView albumBtn;

  @NonNull
  public final android.widget.RelativeLayout rlBottom;

  /**
   * Found under R.id.rv_photo, singular; the lookup in bind depends on that exact spelling.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvPhoto;

  @NonNull
  public final android.widget.LinearLayout llClear;

  @NonNull
  public final com.coorchice.library.SuperTextView stvSubmit;

  /**
   * Private; it only copies references, so every non-null guarantee on the fields comes from the
   * checks in bind.
   */
  private ActivityTakePhotoWithCropBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.drabelia.cameraview.CropCameraView cameraCrop, @NonNull androidx.constraintlayout.widget.ConstraintLayout clBlackTip, @NonNull com.coorchice.library.SuperTextView tvTimeDown, @NonNull android.widget.ImageView cameraClose, @NonNull android.widget.ImageView cameraGuidance, @NonNull android.widget.ImageView cameraLight, @NonNull android.widget.TextView cameraCancel, @NonNull android.widget.ImageView cameraBtn, @NonNull android.widget.ImageView albumBtn, @NonNull android.widget.RelativeLayout rlBottom, @NonNull androidx.recyclerview.widget.RecyclerView rvPhoto, @NonNull android.widget.LinearLayout llClear, @NonNull com.coorchice.library.SuperTextView stvSubmit) {
    this.rootView = rootView;
    this.cameraCrop = cameraCrop;
    this.clBlackTip = clBlackTip;
    this.tvTimeDown = tvTimeDown;
    this.cameraClose = cameraClose;
    this.cameraGuidance = cameraGuidance;
    this.cameraLight = cameraLight;
    this.cameraCancel = cameraCancel;
    this.cameraBtn = cameraBtn;
    this.albumBtn = albumBtn;
    this.rlBottom = rlBottom;
    this.rvPhoto = rvPhoto;
    this.llClear = llClear;
    this.stvSubmit = stvSubmit;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the returned root carries no container layout params
   * until a caller adds it somewhere.
   */
  @NonNull
  public static ActivityTakePhotoWithCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attach false. The root is added to parent afterwards only if
   * attachToParent is set, so parent must be non-null in that case, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityTakePhotoWithCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_take_photo_with_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the thirteen lookups in field order inside rootView and returns only a fully populated
   * binding.
   */
  @NonNull
  public static ActivityTakePhotoWithCropBinding bind(@NonNull View rootView) {
    // Holds whichever id is being checked; a break leaves it set to the first missing one, which
    // the error path below reads.
    int id;
    // A break from this labeled block is the only way to reach the throw below it.
    missingId: {
      id = R.id.camera_crop;
      com.drabelia.cameraview.CropCameraView cameraCrop = ViewBindings.findChildViewById(rootView, id);
      if (cameraCrop == null) {
        break missingId;
      }
      id = R.id.cl_black_tip;
      androidx.constraintlayout.widget.ConstraintLayout clBlackTip = ViewBindings.findChildViewById(rootView, id);
      if (clBlackTip == null) {
        break missingId;
      }
      id = R.id.tv_time_down;
      com.coorchice.library.SuperTextView tvTimeDown = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDown == null) {
        break missingId;
      }
      id = R.id.camera_close;
      android.widget.ImageView cameraClose = ViewBindings.findChildViewById(rootView, id);
      if (cameraClose == null) {
        break missingId;
      }
      id = R.id.camera_guidance;
      android.widget.ImageView cameraGuidance = ViewBindings.findChildViewById(rootView, id);
      if (cameraGuidance == null) {
        break missingId;
      }
      id = R.id.camera_light;
      android.widget.ImageView cameraLight = ViewBindings.findChildViewById(rootView, id);
      if (cameraLight == null) {
        break missingId;
      }
      id = R.id.camera_cancel;
      android.widget.TextView cameraCancel = ViewBindings.findChildViewById(rootView, id);
      if (cameraCancel == null) {
        break missingId;
      }
      id = R.id.camera_btn;
      android.widget.ImageView cameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtn == null) {
        break missingId;
      }
      id = R.id.album_btn;
      android.widget.ImageView albumBtn = ViewBindings.findChildViewById(rootView, id);
      if (albumBtn == null) {
        break missingId;
      }
      id = R.id.rl_bottom;
      android.widget.RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }
      id = R.id.rv_photo;
      androidx.recyclerview.widget.RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }
      id = R.id.ll_clear;
      android.widget.LinearLayout llClear = ViewBindings.findChildViewById(rootView, id);
      if (llClear == null) {
        break missingId;
      }
      id = R.id.stv_submit;
      com.coorchice.library.SuperTextView stvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (stvSubmit == null) {
        break missingId;
      }
      // Reached only if no lookup came back null.
      return new ActivityTakePhotoWithCropBinding((android.widget.LinearLayout) rootView, cameraCrop, clBlackTip, tvTimeDown, cameraClose, cameraGuidance, cameraLight, cameraCancel, cameraBtn, albumBtn, rlBottom, rvPhoto, llClear, stvSubmit);
    }
    // Example: a layout lacking only camera_light passes the first five checks and breaks at the
    // sixth with id equal to R.id.camera_light. The exception message then ends with a name of the
    // form package:id/camera_light.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
