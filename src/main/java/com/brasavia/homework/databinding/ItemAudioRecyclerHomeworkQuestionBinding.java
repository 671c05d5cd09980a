/*
 * Holds the views of the audio question item used in a list: a ConstraintLayout root containing an
 * audio player, action icons, comment mark views, a history answer text, a bottom line, an inner
 * function layout, a space and an included title. bind resolves the ten children in a fixed order,
 * turns the included title into its own nested binding, and throws with the first missing id. The
 * inflate overloads only create the root and pass it on to bind.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.audio.play.HorAudioPlayView;

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemAudioRecyclerHomeworkQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorAudioPlayView audioPlayView;

  @NonNull
  public final View bottomLine;

  /**
   * An inner ConstraintLayout found by the cl_function id, distinct from the root.
   */
  @NonNull
  public final ConstraintLayout functionLayout;

  @NonNull
  public final ImageView deleteAudioImage;

  @NonNull
  public final ImageView addAudioImage;

  @NonNull
  public final ImageView commentMarkImage;

  /**
   * A nested binding built by ItemQuesOrderBinding.bind from the view found under the questitle
   * id, not that view itself.
   */
  @NonNull
  public final ItemQuesOrderBinding questionTitle;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView commentMarkText;

  @NonNull
  public final TextView historyAnswerText;

  private ItemAudioRecyclerHomeworkQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorAudioPlayView audioPlayView, @NonNull View bottomLine,
      @NonNull ConstraintLayout functionLayout, @NonNull ImageView deleteAudioImage,
      @NonNull ImageView addAudioImage, @NonNull ImageView commentMarkImage,
      @NonNull ItemQuesOrderBinding questionTitle, @NonNull Space space,
      @NonNull TextView commentMarkText, @NonNull TextView historyAnswerText) {
    this.rootView = rootView;
    this.audioPlayView = audioPlayView;
    this.bottomLine = bottomLine;
    this.functionLayout = functionLayout;
    this.deleteAudioImage = deleteAudioImage;
    this.addAudioImage = addAudioImage;
    this.commentMarkImage = commentMarkImage;
    this.questionTitle = questionTitle;
    this.space = space;
    this.commentMarkText = commentMarkText;
    this.historyAnswerText = historyAnswerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioRecyclerHomeworkQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and false, so the root is not attached and gets no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioRecyclerHomeworkQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params. Attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_audio_recycler_homework_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioRecyclerHomeworkQuestionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    // Order matters only for the message: if both tv_comment_mark and tv_history_answer are
    // absent, the break at tv_comment_mark comes first and that id is reported.
    missingId: {
      id = ViewIds.av_audio_play;
      HorAudioPlayView audioPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayView == null) {
        break missingId;
      }

      id = ViewIds.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = ViewIds.cl_function;
      ConstraintLayout functionLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionLayout == null) {
        break missingId;
      }

      id = ViewIds.img_delete_audio;
      ImageView deleteAudioImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteAudioImage == null) {
        break missingId;
      }

      id = ViewIds.imv_add_audio;
      ImageView addAudioImage = ViewBindings.findChildViewById(rootView, id);
      if (addAudioImage == null) {
        break missingId;
      }

      id = ViewIds.iv_comment_mark;
      ImageView commentMarkImage = ViewBindings.findChildViewById(rootView, id);
      if (commentMarkImage == null) {
        break missingId;
      }

      id = ViewIds.questitle;
      View questitle = ViewBindings.findChildViewById(rootView, id);
      // The null check runs before the nested bind so that a missing title is reported with the
      // questitle id from this block.
      if (questitle == null) {
        break missingId;
      }
      // Binding the title here, before space and the two texts are looked up, means a failure
      // inside this call surfaces before those siblings are checked.
      ItemQuesOrderBinding questionTitle = ItemQuesOrderBinding.bind(questitle);

      id = ViewIds.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = ViewIds.tv_comment_mark;
      TextView commentMarkText = ViewBindings.findChildViewById(rootView, id);
      if (commentMarkText == null) {
        break missingId;
      }

      id = ViewIds.tv_history_answer;
      TextView historyAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (historyAnswerText == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout; every argument here
      // has passed its null check.
      return new ItemAudioRecyclerHomeworkQuestionBinding((ConstraintLayout) rootView, audioPlayView,
          bottomLine, functionLayout, deleteAudioImage, addAudioImage, commentMarkImage,
          questionTitle, space, commentMarkText, historyAnswerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
