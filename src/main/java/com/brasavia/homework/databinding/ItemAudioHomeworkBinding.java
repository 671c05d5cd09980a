/*
 * Holds the views of the audio homework item: a ConstraintLayout root with an audio player, a
 * delete icon, a space and a choose view. Inflation always ends in bind, which looks the four
 * children up in a fixed order and stops at the first one that is absent.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.audio.play.HorAudioPlayView;

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemAudioHomeworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorAudioPlayView audioPlayView;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final Space space;

  @NonNull
  public final View chooseView;

  private ItemAudioHomeworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorAudioPlayView audioPlayView, @NonNull ImageView deleteImage,
      @NonNull Space space, @NonNull View chooseView) {
    this.rootView = rootView;
    this.audioPlayView = audioPlayView;
    this.deleteImage = deleteImage;
    this.space = space;
    this.chooseView = chooseView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it shape the root's layout params without attaching it;
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.item_audio_homework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioHomeworkBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    // Because lookups stop at the first gap, only one id is ever reported: if both img_delete and
    // view_choose are absent, the message names img_delete.
    missingId: {
      id = ViewIds.av_audio;
      HorAudioPlayView audioPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayView == null) {
        break missingId;
      }

      id = ViewIds.img_delete;
      ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = ViewIds.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = ViewIds.view_choose;
      View chooseView = ViewBindings.findChildViewById(rootView, id);
      if (chooseView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one.
      return new ItemAudioHomeworkBinding((ConstraintLayout) rootView, audioPlayView, deleteImage,
          space, chooseView);
    }
    // getResourceName gives the id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
