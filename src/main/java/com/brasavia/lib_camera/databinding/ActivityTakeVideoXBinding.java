/*
 * Wraps the inflated recording layout in a holder with typed references to the camera view, the
 * remaining-time and maximum-time texts, the flash and camera-switch images, the cancel text and
 * the start/stop image. Both inflate overloads parse the layout and pass its root to bind. bind
 * checks the seven views one after another and returns the holder only when all of them are found;
 * otherwise it throws. Callers then reach the views through the public fields and the root through
 * getRoot.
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
 * Binding for the activity_take_video_x layout.
 */
public final class ActivityTakeVideoXBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.drabelia.cameraview.VideoCameraView cameraView;

  @NonNull
  public final com.coorchice.library.SuperTextView tvTimeRemaining;

  @NonNull
  public final android.widget.TextView maxTime;

  @NonNull
  public final android.widget.ImageView ivFlash;

  @NonNull
  public final android.widget.ImageView ivToggleCamera;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.ImageView ivStartOrStop;

  /**
   * Private, so every instance comes from bind with all seven views already checked.
   */
  private ActivityTakeVideoXBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.drabelia.cameraview.VideoCameraView cameraView, @NonNull com.coorchice.library.SuperTextView tvTimeRemaining, @NonNull android.widget.TextView maxTime, @NonNull android.widget.ImageView ivFlash, @NonNull android.widget.ImageView ivToggleCamera, @NonNull android.widget.TextView tvCancel, @NonNull android.widget.ImageView ivStartOrStop) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.tvTimeRemaining = tvTimeRemaining;
    this.maxTime = maxTime;
    this.ivFlash = ivFlash;
    this.ivToggleCamera = ivToggleCamera;
    this.tvCancel = tvCancel;
    this.ivStartOrStop = ivStartOrStop;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakeVideoXBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes are not turned into layout params,
    // because LayoutInflater needs a parent for that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakeVideoXBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for layout params; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_take_video_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakeVideoXBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break leaves id pointing at the missing view.
    // For example, if iv_flash is absent, the lookups stop there and the message names iv_flash
    // even when later views are also absent.
    missingId: {
      id = R.id.camera_view;
      // findChildViewById searches below rootView, not rootView itself, and its result is cast to
      // the declared view type.
      com.drabelia.cameraview.VideoCameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }
      id = R.id.tv_time_remaining;
      com.coorchice.library.SuperTextView tvTimeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemaining == null) {
        break missingId;
      }
      id = R.id.max_time;
      android.widget.TextView maxTime = ViewBindings.findChildViewById(rootView, id);
      if (maxTime == null) {
        break missingId;
      }
      id = R.id.iv_flash;
      android.widget.ImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }
      id = R.id.iv_toggle_camera;
      android.widget.ImageView ivToggleCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleCamera == null) {
        break missingId;
      }
      id = R.id.tv_cancel;
      android.widget.TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.iv_start_or_stop;
      android.widget.ImageView ivStartOrStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStartOrStop == null) {
        break missingId;
      }
      // The root must be a LinearLayout; any other root type fails this cast.
      return new ActivityTakeVideoXBinding((android.widget.LinearLayout) rootView, cameraView, tvTimeRemaining, maxTime, ivFlash, ivToggleCamera, tvCancel, ivStartOrStop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
