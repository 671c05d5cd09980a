/*
 * Binds the layout_common_audio_record_view layout, a ConstraintLayout holding a time text, start
 * and stop images, a playback view, two level views, delete and send texts, and two Groups.
 * inflate creates the tree and passes its root to bind. bind looks up all ten children by id in a
 * fixed order and stops at the first one that is missing. Only when all are present does it cast
 * the root and call the private constructor, so callers cannot get a partly filled binding.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brasavia.common.R;

/**
 * Binding for the layout_common_audio_record_view layout.
 */
public final class LayoutCommonAudioRecordViewBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.TextView tvReadTime;

  @NonNull
  public final android.widget.ImageView imgAudioStart;

  @NonNull
  public final android.widget.ImageView imgAudioStop;

  /**
   * The field is typed as the project's own view class, and findChildViewById returns a generic
   * type. If the layout puts a different class at rl_play, the lookup surfaces it as a
   * ClassCastException where the result is assigned, not as a missing id.
   */
  @NonNull
  public final com.brasavia.common.audio.play.HorAudioPlayView rlPlay;

  /**
   * Left and right level views share one class but have separate ids, so each is found and checked
   * on its own.
   */
  @NonNull
  public final com.brasavia.common.audio.record.AudioLevelView audioLevelLeft;

  @NonNull
  public final com.brasavia.common.audio.record.AudioLevelView audioLevelRight;

  @NonNull
  public final android.widget.TextView tvAudioDelete;

  @NonNull
  public final android.widget.TextView tvAudioSend;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references. Callers can
   * therefore show or hide a set of views through groupRecording or groupOperate with one call,
   * instead of one call per view.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group groupRecording;

  @NonNull
  public final androidx.constraintlayout.widget.Group groupOperate;

  /**
   * The constructor is private and receives views that bind has already checked. This makes bind
   * the only path that creates an instance, so none of these final fields is null.
   */
  private LayoutCommonAudioRecordViewBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.TextView tvReadTime, @NonNull android.widget.ImageView imgAudioStart, @NonNull android.widget.ImageView imgAudioStop, @NonNull com.brasavia.common.audio.play.HorAudioPlayView rlPlay, @NonNull com.brasavia.common.audio.record.AudioLevelView audioLevelLeft, @NonNull com.brasavia.common.audio.record.AudioLevelView audioLevelRight, @NonNull android.widget.TextView tvAudioDelete, @NonNull android.widget.TextView tvAudioSend, @NonNull androidx.constraintlayout.widget.Group groupRecording, @NonNull androidx.constraintlayout.widget.Group groupOperate) {
    this.rootView = rootView;
    this.tvReadTime = tvReadTime;
    this.imgAudioStart = imgAudioStart;
    this.imgAudioStop = imgAudioStop;
    this.rlPlay = rlPlay;
    this.audioLevelLeft = audioLevelLeft;
    this.audioLevelRight = audioLevelRight;
    this.tvAudioDelete = tvAudioDelete;
    this.tvAudioSend = tvAudioSend;
    this.groupRecording = groupRecording;
    this.groupOperate = groupOperate;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonAudioRecordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonAudioRecordViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root correct layout params without
    // adding it. The manual addView then attaches it, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_common_audio_record_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonAudioRecordViewBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in the order below, and each first stores its id. A break from any of them
    // leaves id naming the failed view. For example, if tv_audio_send is missing, the checks for
    // group_recording and group_operate never run, and the exception names tv_audio_send.
    missingId: {
      id = R.id.tv_read_time;
      android.widget.TextView tvReadTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReadTime == null) {
        break missingId;
      }
      id = R.id.img_audio_start;
      android.widget.ImageView imgAudioStart = ViewBindings.findChildViewById(rootView, id);
      if (imgAudioStart == null) {
        break missingId;
      }
      id = R.id.img_audio_stop;
      android.widget.ImageView imgAudioStop = ViewBindings.findChildViewById(rootView, id);
      if (imgAudioStop == null) {
        break missingId;
      }
      id = R.id.rl_play;
      com.brasavia.common.audio.play.HorAudioPlayView rlPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlPlay == null) {
        break missingId;
      }
      id = R.id.audio_level_left;
      com.brasavia.common.audio.record.AudioLevelView audioLevelLeft = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelLeft == null) {
        break missingId;
      }
      id = R.id.audio_level_right;
      com.brasavia.common.audio.record.AudioLevelView audioLevelRight = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelRight == null) {
        break missingId;
      }
      id = R.id.tv_audio_delete;
      android.widget.TextView tvAudioDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioDelete == null) {
        break missingId;
      }
      id = R.id.tv_audio_send;
      android.widget.TextView tvAudioSend = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSend == null) {
        break missingId;
      }
      id = R.id.group_recording;
      androidx.constraintlayout.widget.Group groupRecording = ViewBindings.findChildViewById(rootView, id);
      if (groupRecording == null) {
        break missingId;
      }
      id = R.id.group_operate;
      androidx.constraintlayout.widget.Group groupOperate = ViewBindings.findChildViewById(rootView, id);
      if (groupOperate == null) {
        break missingId;
      }
      // The cast to ConstraintLayout comes only after every lookup has passed. A root of the wrong
      // type is therefore detected only when all ten ids are present.
      return new LayoutCommonAudioRecordViewBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, tvReadTime, imgAudioStart, imgAudioStop, rlPlay, audioLevelLeft, audioLevelRight, tvAudioDelete, tvAudioSend, groupRecording, groupOperate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
