/*
 * Binds the resource look item layout, an audio player and a zoomable photo view under a
 * FrameLayout root. inflate builds the layout and passes its root to bind. bind resolves the audio
 * view first and the image second, and it returns the holder only if both are present. A missing
 * view makes it throw, naming that view's resource id.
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

public final class ItemHomeWorkResLookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HorAudioPlayView audioPlayView;

  @NonNull
  public final PhotoView resImage;

  private ItemHomeWorkResLookBinding(@NonNull FrameLayout rootView,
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
  public static ItemHomeWorkResLookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkResLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params only; attaching happens in the branch below when requested.
    View root = inflater.inflate(LayoutIds.item_home_work_res_look, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkResLookBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw, past the return.
    missingId: {
      id = ViewIds.mAudioPlayView;
      HorAudioPlayView audioPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayView == null) {
        break missingId;
      }

      // If only this lookup fails, id has just been set to pv_res_image, so that name appears in
      // the message.
      id = ViewIds.pv_res_image;
      PhotoView resImage = ViewBindings.findChildViewById(rootView, id);
      if (resImage == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new ItemHomeWorkResLookBinding((FrameLayout) rootView, audioPlayView, resImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
