/*
 * Collects typed references to the sixteen required views of the activity_take_photo_new layout
 * behind one immutable object. The inflate overloads only create the view tree and defer to bind
 * for the lookups. bind checks each id in turn and aborts on the first one absent with a
 * NullPointerException naming it. When every lookup succeeds, it builds the instance through the
 * private constructor. getRoot then exposes the LinearLayout at the top of the tree.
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
 * Binding for the activity_take_photo_new layout.
 */
public final class ActivityTakePhotoNewBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to LinearLayout, so a root of any
   * other type ends in a ClassCastException rather than an instance.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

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

  /**
   * Found under R.id.rl_list, one of the sixteen lookups bind requires before an instance can
   * exist.
   */
  @NonNull
  public final android.widget.RelativeLayout rlList;

  /**
   * Found under R.id.recyclerView, the one id in this layout written in camel case rather than
   * with underscores; renaming it in the layout means changing the lookup in bind too.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.RelativeLayout rlBottom;

  @NonNull
  public final android.widget.LinearLayout llClear;

  @NonNull
  public final android.widget.ImageView ivAlbum;

  @NonNull
  public final android.widget.FrameLayout flTakePhoto;

  @NonNull
  public final android.widget.Button btnRecord;

  @NonNull
  public final android.widget.ImageView ivPic;

  /**
   * Typed as SuperTextView from the com.coorchice library. The generic lookup result is cast to
   * that type on assignment in bind, so a plain TextView under stv_number would fail there with a
   * ClassCastException.
   */
  @NonNull
  public final com.coorchice.library.SuperTextView stvNumber;

  @NonNull
  public final com.coorchice.library.SuperTextView stvSubmit;

  /**
   * Reachable only from bind; it assigns the references as given, relying on bind to have rejected
   * any null.
   */
  private ActivityTakePhotoNewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.drabelia.cameraview.CameraView cameraView, @NonNull android.widget.ImageView ivClose, @NonNull android.widget.ImageView ivFlash, @NonNull android.widget.ImageView ivToggle, @NonNull android.widget.TextView tvTip, @NonNull android.widget.TextView tvTime, @NonNull android.widget.RelativeLayout rlList, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.widget.RelativeLayout rlBottom, @NonNull android.widget.LinearLayout llClear, @NonNull android.widget.ImageView ivAlbum, @NonNull android.widget.FrameLayout flTakePhoto, @NonNull android.widget.Button btnRecord, @NonNull android.widget.ImageView ivPic, @NonNull com.coorchice.library.SuperTextView stvNumber, @NonNull com.coorchice.library.SuperTextView stvSubmit) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.ivClose = ivClose;
    this.ivFlash = ivFlash;
    this.ivToggle = ivToggle;
    this.tvTip = tvTip;
    this.tvTime = tvTime;
    this.rlList = rlList;
    this.recyclerView = recyclerView;
    this.rlBottom = rlBottom;
    this.llClear = llClear;
    this.ivAlbum = ivAlbum;
    this.flTakePhoto = flTakePhoto;
    this.btnRecord = btnRecord;
    this.ivPic = ivPic;
    this.stvNumber = stvNumber;
    this.stvSubmit = stvSubmit;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling the three-argument overload with a null parent and attachToParent false,
   * leaving the root detached and without container layout params.
   */
  @NonNull
  public static ActivityTakePhotoNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only so the root receives matching layout params; attaching is
   * done separately and only when asked. A null parent with attachToParent true reaches
   * parent.addView and throws a NullPointerException.
   */
  @NonNull
  public static ActivityTakePhotoNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_take_photo_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches inside rootView for each id, in field order. The first missing view ends the search
   * through a labeled break, and no partly filled instance is ever built.
   */
  @NonNull
  public static ActivityTakePhotoNewBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up; after a break it holds the first id whose view was
    // missing.
    int id;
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
      id = R.id.rl_list;
      android.widget.RelativeLayout rlList = ViewBindings.findChildViewById(rootView, id);
      if (rlList == null) {
        break missingId;
      }
      // If this lookup fails, the error names recyclerView exactly as the id is spelled, not in
      // the underscore style of the other ids.
      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.rl_bottom;
      android.widget.RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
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
      id = R.id.iv_pic;
      android.widget.ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }
      id = R.id.stv_number;
      com.coorchice.library.SuperTextView stvNumber = ViewBindings.findChildViewById(rootView, id);
      if (stvNumber == null) {
        break missingId;
      }
      id = R.id.stv_submit;
      com.coorchice.library.SuperTextView stvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (stvSubmit == null) {
        break missingId;
      }
      // Reached only after all sixteen lookups returned a view; the cast on rootView is the last
      // step that can still fail.
      return new ActivityTakePhotoNewBinding((android.widget.LinearLayout) rootView, cameraView, ivClose, ivFlash, ivToggle, tvTip, tvTime, rlList, recyclerView, rlBottom, llClear, ivAlbum, flTakePhoto, btnRecord, ivPic, stvNumber, stvSubmit);
    }
    // Example: with every view present except stv_submit, fifteen checks pass and the sixteenth
    // breaks with id equal to R.id.stv_submit. The message then reads Missing required view with
    // ID: followed by a name of the form package:id/stv_submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
