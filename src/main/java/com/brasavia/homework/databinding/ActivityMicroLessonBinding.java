/*
 * Wraps the view tree of the activity_micro_lesson layout so callers get its content frame and
 * header as typed fields. The inflate overloads build the tree and hand its root to bind, which
 * looks up each required child by id and either returns the finished holder or throws naming the
 * first view it could not find.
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

import com.brasavia.common.view.CommonHeaderView;

import resources.LayoutIds;
import resources.ViewIds;

public final class ActivityMicroLessonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final CommonHeaderView rlTitle;

  private ActivityMicroLessonBinding(@NonNull LinearLayout root, @NonNull FrameLayout flContent,
      @NonNull CommonHeaderView rlTitle) {
    this.root = root;
    this.flContent = flContent;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMicroLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build the root's layout
    // params from it without adding the view; attaching happens below only when asked, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_micro_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMicroLessonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // fl_content is looked up before rl_title, so if both are absent only fl_content is named in
    // the exception.
    missingId: {
      id = ViewIds.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = ViewIds.rl_title;
      CommonHeaderView rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException, not the NullPointerException below.
      return new ActivityMicroLessonBinding((LinearLayout) rootView, flContent, rlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityMicroLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
