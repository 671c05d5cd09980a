/*
 * Maps the fragment_pen_setting layout onto typed view fields. inflate builds the tree and passes
 * it to bind, which looks up each of the thirteen child views by ID in a fixed order. The holder
 * is built only when every lookup succeeds; the first view not found stops the search and leads to
 * a NullPointerException naming its resource. The root must be a LinearLayout, because bind casts
 * it.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drabelia.paperpen.R;

/**
 * Binding for the fragment_pen_setting layout.
 */
public final class FragmentPenSettingBinding implements ViewBinding {
  /**
   * The root view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView ivBack;

  /**
   * Bound from the scroll_view ID but typed as a SwipeRefreshLayout, so the layout must declare
   * that class for this ID.
   */
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout scrollView;

  @NonNull
  public final android.widget.TextView tvUnbindPen;

  @NonNull
  public final android.widget.TextView tvMac;

  @NonNull
  public final android.widget.TextView tvPowerValue;

  @NonNull
  public final android.widget.TextView tvFlashUsage;

  @NonNull
  public final android.widget.TextView tvToneMode;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clPenMemory;

  @NonNull
  public final android.widget.TextView tvPenMemory;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clPenTime;

  @NonNull
  public final android.widget.TextView tvPenTime;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDowntime;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clUsinghelper;

  /**
   * Private, so instances come only from bind, and every field is non-null once the holder exists.
   */
  private FragmentPenSettingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivBack, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout scrollView, @NonNull android.widget.TextView tvUnbindPen, @NonNull android.widget.TextView tvMac, @NonNull android.widget.TextView tvPowerValue, @NonNull android.widget.TextView tvFlashUsage, @NonNull android.widget.TextView tvToneMode, @NonNull androidx.constraintlayout.widget.ConstraintLayout clPenMemory, @NonNull android.widget.TextView tvPenMemory, @NonNull androidx.constraintlayout.widget.ConstraintLayout clPenTime, @NonNull android.widget.TextView tvPenTime, @NonNull androidx.constraintlayout.widget.ConstraintLayout clDowntime, @NonNull androidx.constraintlayout.widget.ConstraintLayout clUsinghelper) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.scrollView = scrollView;
    this.tvUnbindPen = tvUnbindPen;
    this.tvMac = tvMac;
    this.tvPowerValue = tvPowerValue;
    this.tvFlashUsage = tvFlashUsage;
    this.tvToneMode = tvToneMode;
    this.clPenMemory = clPenMemory;
    this.tvPenMemory = tvPenMemory;
    this.clPenTime = clPenTime;
    this.tvPenTime = tvPenTime;
    this.clDowntime = clDowntime;
    this.clUsinghelper = clUsinghelper;
  }

  /**
   * Implements ViewBinding by returning the LinearLayout root.
   */
  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPenSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPenSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, the root is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pen_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPenSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id at the view that was not found; the order of
    // lookups decides which view is reported when several are missing.
    missingId: {
      id = R.id.iv_back;
      android.widget.ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.scroll_view;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.tv_unbind_pen;
      android.widget.TextView tvUnbindPen = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbindPen == null) {
        break missingId;
      }
      id = R.id.tv_mac;
      android.widget.TextView tvMac = ViewBindings.findChildViewById(rootView, id);
      if (tvMac == null) {
        break missingId;
      }
      id = R.id.tv_power_value;
      android.widget.TextView tvPowerValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerValue == null) {
        break missingId;
      }
      id = R.id.tv_flash_usage;
      android.widget.TextView tvFlashUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashUsage == null) {
        break missingId;
      }
      id = R.id.tv_tone_mode;
      android.widget.TextView tvToneMode = ViewBindings.findChildViewById(rootView, id);
      if (tvToneMode == null) {
        break missingId;
      }
      // The memory row and its text are looked up separately, so both must exist in the layout.
      id = R.id.cl_pen_memory;
      androidx.constraintlayout.widget.ConstraintLayout clPenMemory = ViewBindings.findChildViewById(rootView, id);
      if (clPenMemory == null) {
        break missingId;
      }
      id = R.id.tv_pen_memory;
      android.widget.TextView tvPenMemory = ViewBindings.findChildViewById(rootView, id);
      if (tvPenMemory == null) {
        break missingId;
      }
      id = R.id.cl_pen_time;
      androidx.constraintlayout.widget.ConstraintLayout clPenTime = ViewBindings.findChildViewById(rootView, id);
      if (clPenTime == null) {
        break missingId;
      }
      id = R.id.tv_pen_time;
      android.widget.TextView tvPenTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPenTime == null) {
        break missingId;
      }
      id = R.id.cl_downtime;
      androidx.constraintlayout.widget.ConstraintLayout clDowntime = ViewBindings.findChildViewById(rootView, id);
      if (clDowntime == null) {
        break missingId;
      }
      id = R.id.cl_usinghelper;
      androidx.constraintlayout.widget.ConstraintLayout clUsinghelper = ViewBindings.findChildViewById(rootView, id);
      if (clUsinghelper == null) {
        break missingId;
      }
      // Reached only after all thirteen lookups returned a view; the cast to LinearLayout throws
      // if the layout's root is another type.
      return new FragmentPenSettingBinding((android.widget.LinearLayout) rootView, ivBack, scrollView, tvUnbindPen, tvMac, tvPowerValue, tvFlashUsage, tvToneMode, clPenMemory, tvPenMemory, clPenTime, tvPenTime, clDowntime, clUsinghelper);
    }
    // getResourceName gives the full package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing in bind shows that the layout lacks a view before any field of the holder can be
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
