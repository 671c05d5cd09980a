/*
 * Binds activity_home_work_report: a LinearLayout root with one required FrameLayout child whose
 * ID is fl_container. inflate creates the views, adds them to the parent when asked, and calls
 * bind. bind looks up the child and throws a NullPointerException naming the ID when the child is
 * missing.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class ActivityHomeWorkReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityHomeWorkReportBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeWorkReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeWorkReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root is returned. If attachToParent is true, parent
    // must be non-null for the addView call.
    View root = inflater.inflate(LayoutIds.activity_home_work_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeWorkReportBinding bind(@NonNull View rootView) {
    // id stays in scope after the labelled block so the error path can report which lookup failed.
    int id;
    missingId: {
      id = ViewIds.fl_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      // A missing child breaks out of the block and skips the return.
      if (container == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException.
      return new ActivityHomeWorkReportBinding((LinearLayout) rootView, container);
    }
    // The numeric ID is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
