/*
 * Wraps the RelativeLayout root of LayoutIds.layout_no_data_tip and exposes typed references to
 * its seven required children: two RelativeLayouts, two ImageViews and three TextViews. inflate
 * and inflateAndAttach inflate the resource and delegate to bind. bind looks every child up by id
 * and either returns a fully populated binding or throws a NullPointerException naming the first
 * id it could not find.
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

import res.LayoutIds;
import res.ViewIds;

public final class LayoutNoDataTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFail;

  @NonNull
  public final RelativeLayout rlFail;

  @NonNull
  public final RelativeLayout rlNodata;

  @NonNull
  public final ImageView tipImageView;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvFailRetry;

  private LayoutNoDataTipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFail,
      @NonNull RelativeLayout rlFail, @NonNull RelativeLayout rlNodata,
      @NonNull ImageView tipImageView, @NonNull TextView tipText, @NonNull TextView tvFail,
      @NonNull TextView tvFailRetry) {
    this.rootView = rootView;
    this.ivFail = ivFail;
    this.rlFail = rlFail;
    this.rlNodata = rlNodata;
    this.tipImageView = tipImageView;
    this.tipText = tipText;
    this.tvFail = tvFail;
    this.tvFailRetry = tvFailRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent is passed to the inflater only so the root gets layout params that fit it. Attaching is
   * done separately with addView, so a non-null parent is required whenever attachToParent is
   * true.
   */
  @NonNull
  public static LayoutNoDataTipBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_no_data_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoDataTipBinding bind(@NonNull View rootView) {
    // Tracks the current lookup. The order is iv_fail, rl_fail, rl_nodata, tipImageView, tipText,
    // tv_fail, tv_fail_retry. For example, if both rl_fail and tv_fail are absent, the break
    // happens at rl_fail and only that name reaches the message.
    int id;
    missingId: {
      id = ViewIds.iv_fail;
      ImageView ivFail = ViewBindings.findChildViewById(rootView, id);
      if (ivFail == null) {
        break missingId;
      }

      id = ViewIds.rl_fail;
      RelativeLayout rlFail = ViewBindings.findChildViewById(rootView, id);
      if (rlFail == null) {
        break missingId;
      }

      id = ViewIds.rl_nodata;
      RelativeLayout rlNodata = ViewBindings.findChildViewById(rootView, id);
      if (rlNodata == null) {
        break missingId;
      }

      id = ViewIds.tipImageView;
      ImageView tipImageView = ViewBindings.findChildViewById(rootView, id);
      if (tipImageView == null) {
        break missingId;
      }

      id = ViewIds.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = ViewIds.tv_fail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = ViewIds.tv_fail_retry;
      TextView tvFailRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvFailRetry == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens after the seven lookups succeed. A root of another type
      // therefore throws ClassCastException instead of the missing-id error.
      return new LayoutNoDataTipBinding((RelativeLayout) rootView, ivFail, rlFail, rlNodata,
          tipImageView, tipText, tvFail, tvFailRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Uses a null parent with no attach. The root is returned detached and without parent-derived
   * layout params, and the caller must add it to a hierarchy.
   */
  @NonNull
  public static LayoutNoDataTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
}
