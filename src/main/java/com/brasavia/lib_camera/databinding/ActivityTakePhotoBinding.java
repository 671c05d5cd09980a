/*
 * Holds typed references to the views of the activity_take_photo layout so callers avoid repeated
 * id lookups. Either inflate overload builds the view tree and passes its root to bind. bind finds
 * all thirteen required children by id and stops at the first one absent, throwing with that id's
 * name. Otherwise it hands them, with the root, to the private constructor. The resulting object
 * never changes afterwards, since every field is final and set once.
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
 * Binding for the activity_take_photo layout.
 */
public final class ActivityTakePhotoBinding implements ViewBinding {
  /**
   * The root handed to bind, reachable only through getRoot; bind casts it to LinearLayout, so a
   * layout whose root is another type fails there with a ClassCastException.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Found under R.id.camera_view; like every public field below, it is non-null in any instance,
   * because bind throws before construction if any lookup comes back empty.
   */
  @NonNull
  public final com.drabelia.cameraview.CameraView cameraView;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.ImageView ivFlash;

  @NonNull
  public final android.widget.ImageView ivToggle;

  @NonNull
  public final android.widget.TextView tvTip;

  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvExplain;

  @NonNull
  public final android.widget.RelativeLayout rlBottom;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvPhotos;

  @NonNull
  public final android.widget.LinearLayout llClear;

  @NonNull
  public final android.widget.ImageView ivAlbum;

  @NonNull
  public final android.widget.FrameLayout flTakePhoto;

  @NonNull
  public final android.widget.Button btnRecord;

  /**
   * Private, so instances exist only through bind or the inflate overloads that call it; it stores
   * each reference and does no checking of its own.
   */
  private ActivityTakePhotoBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.drabelia.cameraview.CameraView cameraView, @NonNull android.widget.ImageView ivClose, @NonNull android.widget.ImageView ivFlash, @NonNull android.widget.ImageView ivToggle, @NonNull android.widget.TextView tvTip, @NonNull android.widget.TextView tvTime, @NonNull android.widget.TextView tvExplain, @NonNull android.widget.RelativeLayout rlBottom, @NonNull androidx.recyclerview.widget.RecyclerView rvPhotos, @NonNull android.widget.LinearLayout llClear, @NonNull android.widget.ImageView ivAlbum, @NonNull android.widget.FrameLayout flTakePhoto, @NonNull android.widget.Button btnRecord) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.ivClose = ivClose;
    this.ivFlash = ivFlash;
    this.ivToggle = ivToggle;
    this.tvTip = tvTip;
    this.tvTime = tvTime;
    this.tvExplain = tvExplain;
    this.rlBottom = rlBottom;
    this.rvPhotos = rvPhotos;
    this.llClear = llClear;
    this.ivAlbum = ivAlbum;
    this.flTakePhoto = flTakePhoto;
    this.btnRecord = btnRecord;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the root is inflated without layout params from a
   * container and whoever adds it later must supply them.
   */
  @NonNull
  public static ActivityTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root gets layout params suited to that container, but always
   * with attach false, then adds it by hand only when attachToParent is true. When attachToParent
   * is true, parent must be non-null or addView throws a NullPointerException. bind runs on the
   * root in both cases.
   */
  @NonNull
  public static ActivityTakePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks each id up inside rootView, in the same order as the fields. The id under test is kept
   * in id, so a break leaves the labeled block with id naming the view that was not found.
   */
  @NonNull
  public static ActivityTakePhotoBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor call and falls through to the error path
    // below it.
    missingId: {
      id = R.id.camera_view;
      com.drabelia.cameraview.CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }
      id = R.id.iv_close;
      android.widget.ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.iv_flash;
      android.widget.ImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }
      id = R.id.iv_toggle;
      android.widget.ImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivToggle == null) {
        break missingId;
      }
      id = R.id.tv_tip;
      android.widget.TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }
      id = R.id.tv_time;
      android.widget.TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }
      id = R.id.tv_explain;
      android.widget.TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }
      id = R.id.rl_bottom;
      android.widget.RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }
      id = R.id.rv_photos;
      androidx.recyclerview.widget.RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) {
        break missingId;
      }
      id = R.id.ll_clear;
      android.widget.LinearLayout llClear = ViewBindings.findChildViewById(rootView, id);
      if (llClear == null) {
        break missingId;
      }
      id = R.id.iv_album;
      android.widget.ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }
      id = R.id.fl_take_photo;
      android.widget.FrameLayout flTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (flTakePhoto == null) {
        break missingId;
      }
      id = R.id.btn_record;
      android.widget.Button btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }
      // Reached only when all thirteen lookups returned a view.
      return new ActivityTakePhotoBinding((android.widget.LinearLayout) rootView, cameraView, ivClose, ivFlash, ivToggle, tvTip, tvTime, tvExplain, rlBottom, rvPhotos, llClear, ivAlbum, flTakePhoto, btnRecord);
    }
    // Example: if camera_view is found but iv_close is not, the second check breaks with id equal
    // to R.id.iv_close. getResourceName then yields a name of the form package:id/iv_close, and
    // that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
