/*
 * Binds activity_do_tiku_home_work_ques: a RelativeLayout root with one required FrameLayout child
 * whose ID is fl_container. inflate creates the views and then calls bind. bind looks up the child
 * and, if it is absent, throws an exception that names the missing ID.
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

public final class ActivityDoTikuHomeWorkQuesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityDoTikuHomeWorkQuesBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoTikuHomeWorkQuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoTikuHomeWorkQuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the new root. Attaching, when asked for, is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_do_tiku_home_work_ques, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoTikuHomeWorkQuesBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      id = ViewIds.fl_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      // A null result jumps past the return to the error path below.
      if (container == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws ClassCastException.
      return new ActivityDoTikuHomeWorkQuesBinding((RelativeLayout) rootView, container);
    }
    // The numeric ID is turned into its resource name so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
