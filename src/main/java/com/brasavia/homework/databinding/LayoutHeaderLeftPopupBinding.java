/*
 * Binds the layout_header_left_popup layout, whose LinearLayout root holds five ImageViews, six
 * TextViews and seven containers: one LinearLayout and six ConstraintLayouts. Callers get each
 * view through a final field. inflate builds the tree detached, optionally adds it to parent, and
 * passes the root to bind. bind checks the IDs one at a time in a fixed order and returns the
 * binding only when all are present. The root is exposed twice, through getRoot and through
 * popupRoot, and both give the same LinearLayout object.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class LayoutHeaderLeftPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEyeSwitch;

  @NonNull
  public final ImageView ivLogout;

  @NonNull
  public final ImageView ivOrientationSwitch;

  @NonNull
  public final ImageView ivVersion;

  /**
   * Holds the root itself, not a child found by ID. bind fills it by casting rootView, so it is
   * always the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout popupRoot;

  @NonNull
  public final ConstraintLayout popClickCache;

  @NonNull
  public final ConstraintLayout popEyeSwitch;

  @NonNull
  public final LinearLayout popHead;

  @NonNull
  public final ConstraintLayout popLogout;

  @NonNull
  public final ConstraintLayout popName;

  @NonNull
  public final ConstraintLayout popOrientationSwitch;

  @NonNull
  public final ConstraintLayout popVersion;

  @NonNull
  public final TextView tvClickCache;

  @NonNull
  public final TextView tvEyeSwitch;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvOrientationSwitch;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVersion;

  /**
   * Receives the root twice, as rootView and popupRoot. bind passes the same LinearLayout for
   * both.
   */
  private LayoutHeaderLeftPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
      @NonNull ImageView ivEyeSwitch, @NonNull ImageView ivLogout,
      @NonNull ImageView ivOrientationSwitch, @NonNull ImageView ivVersion,
      @NonNull LinearLayout popupRoot, @NonNull ConstraintLayout popClickCache,
      @NonNull ConstraintLayout popEyeSwitch, @NonNull LinearLayout popHead,
      @NonNull ConstraintLayout popLogout, @NonNull ConstraintLayout popName,
      @NonNull ConstraintLayout popOrientationSwitch, @NonNull ConstraintLayout popVersion,
      @NonNull TextView tvClickCache, @NonNull TextView tvEyeSwitch, @NonNull TextView tvLogout,
      @NonNull TextView tvOrientationSwitch, @NonNull TextView tvUserName,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivEyeSwitch = ivEyeSwitch;
    this.ivLogout = ivLogout;
    this.ivOrientationSwitch = ivOrientationSwitch;
    this.ivVersion = ivVersion;
    this.popupRoot = popupRoot;
    this.popClickCache = popClickCache;
    this.popEyeSwitch = popEyeSwitch;
    this.popHead = popHead;
    this.popLogout = popLogout;
    this.popName = popName;
    this.popOrientationSwitch = popOrientationSwitch;
    this.popVersion = popVersion;
    this.tvClickCache = tvClickCache;
    this.tvEyeSwitch = tvEyeSwitch;
    this.tvLogout = tvLogout;
    this.tvOrientationSwitch = tvOrientationSwitch;
    this.tvUserName = tvUserName;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderLeftPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the popup's root is created without parent LayoutParams and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderLeftPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate, because inflate would then return parent rather
    // than the popup root that bind expects.
    View root = inflater.inflate(LayoutIds.layout_header_left_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderLeftPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block, and id keeps the failing ID for the
    // exception message. The lookups run in field order, so a layout missing several views reports
    // only the first one checked.
    missingId: {
      id = ViewIds.iv_delete;
      // findChildViewById searches only beneath rootView. The assignment casts the result to
      // ImageView, so a view of another type under this ID throws ClassCastException rather than
      // taking the missing-ID path.
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = ViewIds.iv_eye_switch;
      ImageView ivEyeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivEyeSwitch == null) {
        break missingId;
      }

      id = ViewIds.iv_logout;
      ImageView ivLogout = ViewBindings.findChildViewById(rootView, id);
      if (ivLogout == null) {
        break missingId;
      }

      id = ViewIds.iv_orientation_switch;
      ImageView ivOrientationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivOrientationSwitch == null) {
        break missingId;
      }

      id = ViewIds.iv_version;
      ImageView ivVersion = ViewBindings.findChildViewById(rootView, id);
      if (ivVersion == null) {
        break missingId;
      }

      // The cast comes after the five ImageView lookups and before the rest. A root that is not a
      // LinearLayout therefore throws ClassCastException here, unless one of those first five IDs
      // was already missing.
      LinearLayout popupRoot = (LinearLayout) rootView;

      id = ViewIds.pop_click_cache;
      // The six ConstraintLayout containers and the pop_head LinearLayout are resolved in the same
      // way. Each must exist and be of the declared type.
      ConstraintLayout popClickCache = ViewBindings.findChildViewById(rootView, id);
      if (popClickCache == null) {
        break missingId;
      }

      id = ViewIds.pop_eye_switch;
      ConstraintLayout popEyeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (popEyeSwitch == null) {
        break missingId;
      }

      id = ViewIds.pop_head;
      LinearLayout popHead = ViewBindings.findChildViewById(rootView, id);
      if (popHead == null) {
        break missingId;
      }

      id = ViewIds.pop_logout;
      ConstraintLayout popLogout = ViewBindings.findChildViewById(rootView, id);
      if (popLogout == null) {
        break missingId;
      }

      id = ViewIds.pop_name;
      ConstraintLayout popName = ViewBindings.findChildViewById(rootView, id);
      if (popName == null) {
        break missingId;
      }

      id = ViewIds.pop_orientation_switch;
      ConstraintLayout popOrientationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (popOrientationSwitch == null) {
        break missingId;
      }

      id = ViewIds.pop_version;
      ConstraintLayout popVersion = ViewBindings.findChildViewById(rootView, id);
      if (popVersion == null) {
        break missingId;
      }

      // The resource name tv_clickcache is matched to the field tvClickCache, so a search by field
      // name will not find this ID.
      id = ViewIds.tv_clickcache;
      TextView tvClickCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClickCache == null) {
        break missingId;
      }

      id = ViewIds.tv_eye_switch;
      TextView tvEyeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvEyeSwitch == null) {
        break missingId;
      }

      id = ViewIds.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = ViewIds.tv_orientation_switch;
      TextView tvOrientationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvOrientationSwitch == null) {
        break missingId;
      }

      id = ViewIds.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = ViewIds.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // rootView is cast again here for the rootView field, and popupRoot carries the same object.
      // Both fields therefore refer to one view.
      return new LayoutHeaderLeftPopupBinding((LinearLayout) rootView, ivDelete, ivEyeSwitch,
          ivLogout, ivOrientationSwitch, ivVersion, popupRoot, popClickCache, popEyeSwitch, popHead,
          popLogout, popName, popOrientationSwitch, popVersion, tvClickCache, tvEyeSwitch,
          tvLogout, tvOrientationSwitch, tvUserName, tvVersion);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
