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
 * Binding for the dialog_audio_record_view layout.
 */
public final class DialogAudioRecordViewBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvAudioSend;

  @NonNull
  public final android.widget.ImageView imgAudioStart;

  @NonNull
  public final com.brasavia.common.view.CircleProgressView cpvStop;

  @NonNull
  public final android.widget.TextView tvPause;

  @NonNull
  public final android.widget.ImageView ivPause;

  @NonNull
  public final com.brasavia.common.audio.record.AudioLevelView audioLevelLeft;

  @NonNull
  public final com.brasavia.common.audio.record.AudioLevelView audioLevelRight;

  @NonNull
  public final androidx.constraintlayout.widget.Group groupStop;

  @NonNull
  public final androidx.constraintlayout.widget.Group groupAudioLevel;

  private DialogAudioRecordViewBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.TextView tvTime, @NonNull android.widget.TextView tvAudioSend, @NonNull android.widget.ImageView imgAudioStart, @NonNull com.brasavia.common.view.CircleProgressView cpvStop, @NonNull android.widget.TextView tvPause, @NonNull android.widget.ImageView ivPause, @NonNull com.brasavia.common.audio.record.AudioLevelView audioLevelLeft, @NonNull com.brasavia.common.audio.record.AudioLevelView audioLevelRight, @NonNull androidx.constraintlayout.widget.Group groupStop, @NonNull androidx.constraintlayout.widget.Group groupAudioLevel) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.tvAudioSend = tvAudioSend;
    this.imgAudioStart = imgAudioStart;
    this.cpvStop = cpvStop;
    this.tvPause = tvPause;
    this.ivPause = ivPause;
    this.audioLevelLeft = audioLevelLeft;
    this.audioLevelRight = audioLevelRight;
    this.groupStop = groupStop;
    this.groupAudioLevel = groupAudioLevel;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioRecordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioRecordViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_audio_record_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioRecordViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_time;
      android.widget.TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }
      id = R.id.tv_audio_send;
      android.widget.TextView tvAudioSend = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSend == null) {
        break missingId;
      }
      id = R.id.img_audio_start;
      android.widget.ImageView imgAudioStart = ViewBindings.findChildViewById(rootView, id);
      if (imgAudioStart == null) {
        break missingId;
      }
      id = R.id.cpv_stop;
      com.brasavia.common.view.CircleProgressView cpvStop = ViewBindings.findChildViewById(rootView, id);
      if (cpvStop == null) {
        break missingId;
      }
      id = R.id.tv_pause;
      android.widget.TextView tvPause = ViewBindings.findChildViewById(rootView, id);
      if (tvPause == null) {
        break missingId;
      }
      id = R.id.iv_pause;
      android.widget.ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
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
      id = R.id.group_stop;
      androidx.constraintlayout.widget.Group groupStop = ViewBindings.findChildViewById(rootView, id);
      if (groupStop == null) {
        break missingId;
      }
      id = R.id.group_audio_level;
      androidx.constraintlayout.widget.Group groupAudioLevel = ViewBindings.findChildViewById(rootView, id);
      if (groupAudioLevel == null) {
        break missingId;
      }
      return new DialogAudioRecordViewBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, tvTime, tvAudioSend, imgAudioStart, cpvStop, tvPause, ivPause, audioLevelLeft, audioLevelRight, groupStop, groupAudioLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
