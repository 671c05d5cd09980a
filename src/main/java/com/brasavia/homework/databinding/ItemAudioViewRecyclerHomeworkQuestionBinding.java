/*
 * Holds the views of the audio question item for viewing: a ConstraintLayout root with an audio
 * player, four icons (add, delete, tip and comment mark) and a space. bind looks these six
 * children up in a fixed order, stops at the first missing one and throws with its name. The
 * inflate overloads create the root and hand it to bind.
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

public final class ItemAudioViewRecyclerHomeworkQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorAudioPlayView audioPlayView;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView deleteAudioImage;

  @NonNull
  public final ImageView tipImage;

  @NonNull
  public final ImageView commentMarkImage;

  @NonNull
  public final Space space;

  private ItemAudioViewRecyclerHomeworkQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorAudioPlayView audioPlayView, @NonNull ImageView addImage,
      @NonNull ImageView deleteAudioImage, @NonNull ImageView tipImage,
      @NonNull ImageView commentMarkImage, @NonNull Space space) {
    this.rootView = rootView;
    this.audioPlayView = audioPlayView;
    this.addImage = addImage;
    this.deleteAudioImage = deleteAudioImage;
    this.tipImage = tipImage;
    this.commentMarkImage = commentMarkImage;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioViewRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioViewRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root its layout params without attaching it; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.item_audio_view_recycler_homework_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioViewRecyclerHomeworkQuestionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    // The id variable lives outside this block so that after any break it still holds the id of
    // the failed lookup, for example imv_tip when that icon is the first absent child.
    missingId: {
      id = ViewIds.av_audio_play;
      HorAudioPlayView audioPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayView == null) {
        break missingId;
      }

      id = ViewIds.img_add;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = ViewIds.img_delete_audio;
      ImageView deleteAudioImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteAudioImage == null) {
        break missingId;
      }

      id = ViewIds.imv_tip;
      ImageView tipImage = ViewBindings.findChildViewById(rootView, id);
      if (tipImage == null) {
        break missingId;
      }

      id = ViewIds.iv_comment_mark;
      ImageView commentMarkImage = ViewBindings.findChildViewById(rootView, id);
      if (commentMarkImage == null) {
        break missingId;
      }

      id = ViewIds.space;
      // space is the last lookup, so its id is reported only when the five views before it were
      // all found.
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout.
      return new ItemAudioViewRecyclerHomeworkQuestionBinding((ConstraintLayout) rootView,
          audioPlayView, addImage, deleteAudioImage, tipImage, commentMarkImage, space);
    }
    // The numeric id becomes its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
