/*
 * Binds the activity_tiku_home_work_ques_report layout: a RelativeLayout root holding one required
 * FrameLayout container. inflate creates the tree and delegates to bind, which returns the holder
 * when fl_container is found and otherwise throws a NullPointerException carrying that id's
 * resource name.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class ActivityTikuHomeWorkQuesReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FrameLayout flContainer;

  private ActivityTikuHomeWorkQuesReportBinding(@NonNull RelativeLayout root,
      @NonNull FrameLayout flContainer) {
    this.root = root;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTikuHomeWorkQuesReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so only layout params come from the parent; the attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_tiku_home_work_ques_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTikuHomeWorkQuesReportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // fl_container is the single lookup, so a break always reports that id.
      id = ViewIds.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // Succeeds only for a RelativeLayout root; another root type raises ClassCastException here.
      return new ActivityTikuHomeWorkQuesReportBinding((RelativeLayout) rootView, flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityTikuHomeWorkQuesReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }
}
