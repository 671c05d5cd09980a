/*
 * Binds activity_home_work_resource: a RelativeLayout root with two required children, a
 * CommonHeaderView with ID mHeaderView and a HoweWorkResourceView with ID resource. inflate
 * creates the views, adds them to the parent when asked, and calls bind. bind looks up the
 * children in that order. The first one not found stops the search, and the exception message
 * names it.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.dohomework.view.HoweWorkResourceView;

import resources.LayoutIds;
import resources.ViewIds;

public final class ActivityHomeWorkResourceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final HoweWorkResourceView resourceView;

  private ActivityHomeWorkResourceBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonHeaderView headerView, @NonNull HoweWorkResourceView resourceView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.resourceView = resourceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeWorkResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeWorkResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root is returned. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(LayoutIds.activity_home_work_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeWorkResourceBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the error path knows which view was missing.
    int id;
    missingId: {
      // The header is checked first, so if both children are absent the message names mHeaderView.
      id = ViewIds.mHeaderView;
      CommonHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.resource;
      // A view with this ID that is not a HoweWorkResourceView throws ClassCastException instead
      // of the missing-view error.
      HoweWorkResourceView resourceView = ViewBindings.findChildViewById(rootView, id);
      if (resourceView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a RelativeLayout.
      return new ActivityHomeWorkResourceBinding((RelativeLayout) rootView, headerView,
          resourceView);
    }
    // The failed ID is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
