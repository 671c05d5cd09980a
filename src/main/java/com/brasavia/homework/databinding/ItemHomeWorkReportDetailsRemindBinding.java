/*
 * Binds the report details remind item layout: three text views, each paired with a plain view,
 * under a ConstraintLayout root that is also exposed as the layout field. inflate builds the
 * layout and passes its root to bind. bind takes the root as layout, then searches the three texts
 * and the three views in a fixed order. It returns a holder only when all six are found, and
 * otherwise throws, naming the first missing id.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemHomeWorkReportDetailsRemindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind sets it from the root cast rather than from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tikuBaidui;

  @NonNull
  public final TextView tikuError;

  @NonNull
  public final TextView tikuRight;

  @NonNull
  public final View viewTikuBaidui;

  @NonNull
  public final View viewTikuError;

  @NonNull
  public final View viewTikuRight;

  private ItemHomeWorkReportDetailsRemindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull TextView tikuBaidui, @NonNull TextView tikuError,
      @NonNull TextView tikuRight, @NonNull View viewTikuBaidui, @NonNull View viewTikuError,
      @NonNull View viewTikuRight) {
    this.rootView = rootView;
    this.layout = layout;
    this.tikuBaidui = tikuBaidui;
    this.tikuError = tikuError;
    this.tikuRight = tikuRight;
    this.viewTikuBaidui = viewTikuBaidui;
    this.viewTikuError = viewTikuError;
    this.viewTikuRight = viewTikuRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkReportDetailsRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkReportDetailsRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; the view is attached below only when attachToParent is
    // true.
    View root = inflater.inflate(LayoutIds.item_home_work_report_details_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkReportDetailsRemindBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself serves as layout, so this step needs no id and cannot break out. A root
      // that is not a ConstraintLayout throws ClassCastException here, before any search runs.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // The texts are searched before the plain views. If tv_tiku_right and view_tiku_baidui were
      // both missing, the message would name tv_tiku_right.
      id = ViewIds.tv_tiku_baidui;
      TextView tikuBaidui = ViewBindings.findChildViewById(rootView, id);
      if (tikuBaidui == null) {
        break missingId;
      }

      id = ViewIds.tv_tiku_error;
      TextView tikuError = ViewBindings.findChildViewById(rootView, id);
      if (tikuError == null) {
        break missingId;
      }

      id = ViewIds.tv_tiku_right;
      TextView tikuRight = ViewBindings.findChildViewById(rootView, id);
      if (tikuRight == null) {
        break missingId;
      }

      // The three partner views are typed as plain View, so any view class carrying these ids is
      // accepted.
      id = ViewIds.view_tiku_baidui;
      View viewTikuBaidui = ViewBindings.findChildViewById(rootView, id);
      if (viewTikuBaidui == null) {
        break missingId;
      }

      id = ViewIds.view_tiku_error;
      View viewTikuError = ViewBindings.findChildViewById(rootView, id);
      if (viewTikuError == null) {
        break missingId;
      }

      id = ViewIds.view_tiku_right;
      View viewTikuRight = ViewBindings.findChildViewById(rootView, id);
      if (viewTikuRight == null) {
        break missingId;
      }

      // The first two arguments are the same root, so getRoot() and layout return one object.
      return new ItemHomeWorkReportDetailsRemindBinding((ConstraintLayout) rootView, layout,
          tikuBaidui, tikuError, tikuRight, viewTikuBaidui, viewTikuError, viewTikuRight);
    }
    // id holds the last lookup tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
