/*
 * Wraps the inflated review layout in a holder with typed references to its video view, play/pause
 * image and two text actions. Both inflate overloads parse the layout and pass its root to bind.
 * bind looks up each required view by id and either builds the holder or throws, and it can also
 * be called on a root inflated elsewhere.
 */
package com.brasavia.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brasavia.lib_camera.R;

/**
 * Binding for the activity_take_video_review layout.
 */
public final class ActivityTakeVideoReviewBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.VideoView videoView;

  @NonNull
  public final android.widget.ImageView ivResumeOrPause;

  @NonNull
  public final android.widget.TextView tvReTake;

  @NonNull
  public final android.widget.TextView tvComplete;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivityTakeVideoReviewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.VideoView videoView, @NonNull android.widget.ImageView ivResumeOrPause, @NonNull android.widget.TextView tvReTake, @NonNull android.widget.TextView tvComplete) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.ivResumeOrPause = ivResumeOrPause;
    this.tvReTake = tvReTake;
    this.tvComplete = tvComplete;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakeVideoReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build the root's layout_ attributes against,
    // so those attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakeVideoReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params; the view is attached by
    // hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_take_video_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakeVideoReviewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id, so the
    // exception names the first missing view in lookup order.
    missingId: {
      id = R.id.video_view;
      android.widget.VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      id = R.id.iv_resume_or_pause;
      android.widget.ImageView ivResumeOrPause = ViewBindings.findChildViewById(rootView, id);
      if (ivResumeOrPause == null) {
        break missingId;
      }
      id = R.id.tv_re_take;
      android.widget.TextView tvReTake = ViewBindings.findChildViewById(rootView, id);
      if (tvReTake == null) {
        break missingId;
      }
      id = R.id.tv_complete;
      android.widget.TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityTakeVideoReviewBinding((android.widget.LinearLayout) rootView, videoView, ivResumeOrPause, tvReTake, tvComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
