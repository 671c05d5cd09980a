/*
 * Binds the resource comment item layout, an audio player and a zoomable photo view under a
 * FrameLayout root. inflate creates the layout and hands its root to bind. bind finds the audio
 * view and then the image, and it builds the holder only if both exist. Otherwise it throws with
 * the resource name of the first id not found.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.audio.play.HorAudioPlayView;
import com.github.chrisbanes.photoview.PhotoView;

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemHomeWorkResCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HorAudioPlayView audioPlayView;

  @NonNull
  public final PhotoView resImage;

  private ItemHomeWorkResCommentBinding(@NonNull FrameLayout rootView,
      @NonNull HorAudioPlayView audioPlayView, @NonNull PhotoView resImage) {
    this.rootView = rootView;
    this.audioPlayView = audioPlayView;
    this.resImage = resImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkResCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkResCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives correct layout params without attaching, so the addView
    // below is the single attach point.
    View root = inflater.inflate(LayoutIds.item_home_work_res_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkResCommentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      // These two ids are the same ones ItemHomeWorkResLookBinding searches for, so both layouts
      // must declare them.
      id = ViewIds.mAudioPlayView;
      HorAudioPlayView audioPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayView == null) {
        break missingId;
      }

      // If the audio view and the photo view were both missing, the message names mAudioPlayView,
      // because the search stops at the first miss.
      id = ViewIds.pv_res_image;
      PhotoView resImage = ViewBindings.findChildViewById(rootView, id);
      if (resImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ItemHomeWorkResCommentBinding((FrameLayout) rootView, audioPlayView, resImage);
    }
    // Reached only through the break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
