/*
 * Binds the activity_pizhuanswer layout: a CropView2 canvas, two image layers, text controls for
 * clean, undo, cancel and confirm, a close image, a header container and the root itself. inflate
 * builds the tree and delegates to bind, which fetches nine children by id in a fixed order and
 * throws with the name of the first one absent. On success the same root view is stored twice,
 * once behind getRoot and once in the public rootLayout field.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.PizhuAnswer.CropView2;

import resources.LayoutIds;
import resources.ViewIds;

public final class ActivityPizhuanswerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CropView2 cropView;

  @NonNull
  public final ImageView ivAlpha;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final TextView ivClean;

  @NonNull
  public final TextView ivUndo;

  /**
   * Holds the same object as root, giving public field access to the root that is otherwise
   * reached only through getRoot.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final TextView tvConfirm;

  private ActivityPizhuanswerBinding(@NonNull RelativeLayout root, @NonNull CropView2 cropView,
      @NonNull ImageView ivAlpha, @NonNull ImageView ivBackground, @NonNull TextView ivClean,
      @NonNull TextView ivUndo, @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout rlHead,
      @NonNull TextView tvCancel, @NonNull ImageView tvClose, @NonNull TextView tvConfirm) {
    this.root = root;
    this.cropView = cropView;
    this.ivAlpha = ivAlpha;
    this.ivBackground = ivBackground;
    this.ivClean = ivClean;
    this.ivUndo = ivUndo;
    this.rootLayout = rootLayout;
    this.rlHead = rlHead;
    this.tvCancel = tvCancel;
    this.tvClose = tvClose;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityPizhuanswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params, with attachToRoot false; the optional addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_pizhuanswer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPizhuanswerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order decides which id is reported: e.g. with both iv_undo and tv_cancel missing, id still
      // holds iv_undo when the block is left, so only that name appears in the message.
      id = ViewIds.cropView;
      CropView2 cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = ViewIds.iv_alpha;
      ImageView ivAlpha = ViewBindings.findChildViewById(rootView, id);
      if (ivAlpha == null) {
        break missingId;
      }

      // The ivBackground field is filled from the view whose id is iv_backgroud.
      id = ViewIds.iv_backgroud;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = ViewIds.iv_clean;
      TextView ivClean = ViewBindings.findChildViewById(rootView, id);
      if (ivClean == null) {
        break missingId;
      }

      id = ViewIds.iv_undo;
      TextView ivUndo = ViewBindings.findChildViewById(rootView, id);
      if (ivUndo == null) {
        break missingId;
      }

      // rootLayout is the root itself rather than a looked-up child, so it needs no null check;
      // casting here also means a root that is not a RelativeLayout throws ClassCastException
      // before rl_head and the later ids are looked up.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = ViewIds.rl_head;
      RelativeLayout rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }

      id = ViewIds.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = ViewIds.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = ViewIds.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Root and rootLayout receive the same cast view, so both fields refer to one object.
      return new ActivityPizhuanswerBinding((RelativeLayout) rootView, cropView, ivAlpha,
          ivBackground, ivClean, ivUndo, rootLayout, rlHead, tvCancel, tvClose, tvConfirm);
    }
    // Reached only through a break, when id is the id of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityPizhuanswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so nothing is attached and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }
}
