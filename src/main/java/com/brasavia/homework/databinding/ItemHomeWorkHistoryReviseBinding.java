/*
 * Binds the history revise item layout, which holds an audio player, an answer image and a student
 * name text under a ConstraintLayout root. inflate builds the layout and passes its root to bind.
 * bind finds the three children in a fixed order and builds the holder only once all of them are
 * present. The first id that comes back null ends the search and is named in the exception.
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

import com.coorchice.library.SuperTextView;
import com.brasavia.common.audio.play.HorAudioPlayView;

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemHomeWorkHistoryReviseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorAudioPlayView audioPlayView;

  @NonNull
  public final ImageView answerImage;

  @NonNull
  public final SuperTextView studentNameCount;

  private ItemHomeWorkHistoryReviseBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorAudioPlayView audioPlayView, @NonNull ImageView answerImage,
      @NonNull SuperTextView studentNameCount) {
    this.rootView = rootView;
    this.audioPlayView = audioPlayView;
    this.answerImage = answerImage;
    this.studentNameCount = studentNameCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkHistoryReviseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkHistoryReviseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the explicit addView, so it
    // happens just when attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_home_work_history_revise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkHistoryReviseBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the return and falls through to the throw, with id
    // naming the view that was not found.
    missingId: {
      id = ViewIds.hwap_play_view;
      HorAudioPlayView audioPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayView == null) {
        break missingId;
      }

      // If the audio view and this image were both missing, the message would name hwap_play_view,
      // because that lookup runs first and stops the search.
      id = ViewIds.img_stu_answer;
      ImageView answerImage = ViewBindings.findChildViewById(rootView, id);
      if (answerImage == null) {
        break missingId;
      }

      id = ViewIds.tv_student_name_count;
      SuperTextView studentNameCount = ViewBindings.findChildViewById(rootView, id);
      if (studentNameCount == null) {
        break missingId;
      }

      // This cast succeeds only when the inflated root is a ConstraintLayout.
      return new ItemHomeWorkHistoryReviseBinding((ConstraintLayout) rootView, audioPlayView,
          answerImage, studentNameCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
