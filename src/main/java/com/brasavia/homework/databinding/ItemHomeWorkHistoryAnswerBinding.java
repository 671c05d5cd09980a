/*
 * Binds the history-answer row: an audio player view and an answer image under a ConstraintLayout
 * root, inflated from item_home_work_history_answer. bind looks up hwap_play_view and then
 * img_stu_answer. Only when both exist does it build the holder; otherwise it throws, naming the
 * first absent id.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.audio.play.HorAudioPlayView;

import res.LayoutIds;
import res.ViewIds;

public final class ItemHomeWorkHistoryAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the custom HorAudioPlayView, so callers reach its own methods without casting.
   */
  @NonNull
  public final HorAudioPlayView playView;

  @NonNull
  public final ImageView stuAnswerImage;

  private ItemHomeWorkHistoryAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorAudioPlayView playView, @NonNull ImageView stuAnswerImage) {
    this.rootView = rootView;
    this.playView = playView;
    this.stuAnswerImage = stuAnswerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkHistoryAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkHistoryAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added below only on request; a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(LayoutIds.item_home_work_history_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkHistoryAnswerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = ViewIds.hwap_play_view;
      // A different view class under hwap_play_view fails this assignment's cast with
      // ClassCastException, which is not turned into the missing-view message.
      HorAudioPlayView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = ViewIds.img_stu_answer;
      ImageView stuAnswerImage = ViewBindings.findChildViewById(rootView, id);
      if (stuAnswerImage == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new ItemHomeWorkHistoryAnswerBinding((ConstraintLayout) rootView, playView,
          stuAnswerImage);
    }
    // If hwap_play_view is present but img_stu_answer is not, id holds img_stu_answer and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
