/*
 * Binds the item_homworklist layout, a LinearLayout root with text, image, layout and
 * SuperTextView children, into seventeen typed fields. inflate builds the tree and defers to bind.
 * bind looks up sixteen children by id in a fixed order, takes the seventeenth, llContainer,
 * straight from the root, and constructs the binding only when every lookup succeeded. A missing
 * child stops the sequence at once, so the exception names the first absent id in that order and
 * later ids are never checked.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import resources.ViewIds;
import resources.LayoutIds;

public final class ItemHomworklistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answerTimeTxt;

  @NonNull
  public final TextView dataTitle;

  @NonNull
  public final ImageView ivWaitcorrect;

  @NonNull
  public final LinearLayout llAnswerPublish;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Not a separate child: bind sets it to the root view itself, so it is the same object getRoot
   * returns and is non-null whenever bind succeeds.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RelativeLayout rlScore;

  @NonNull
  public final AppCompatTextView startTimeTxt;

  @NonNull
  public final AppCompatTextView stateText;

  @NonNull
  public final AppCompatTextView stopTimeTxt;

  /**
   * SuperTextView comes from an external library; the view under stv_correct_type must be that
   * class or a subclass, or assigning the lookup result throws ClassCastException.
   */
  @NonNull
  public final SuperTextView stvCorrectType;

  @NonNull
  public final TextView subjectTxt;

  @NonNull
  public final TextView subjectTxt2;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView tvAutosubmit;

  @NonNull
  public final TextView tvScore;

  /**
   * Private; the seventeen view arguments arrive from bind already checked, in the same order as
   * the fields.
   */
  private ItemHomworklistBinding(@NonNull LinearLayout rootView, @NonNull TextView answerTimeTxt,
      @NonNull TextView dataTitle, @NonNull ImageView ivWaitcorrect,
      @NonNull LinearLayout llAnswerPublish, @NonNull LinearLayout llStartTime,
      @NonNull LinearLayout llTitle, @NonNull LinearLayout llContainer,
      @NonNull RelativeLayout rlScore, @NonNull AppCompatTextView startTimeTxt,
      @NonNull AppCompatTextView stateText, @NonNull AppCompatTextView stopTimeTxt,
      @NonNull SuperTextView stvCorrectType, @NonNull TextView subjectTxt,
      @NonNull TextView subjectTxt2, @NonNull TextView titleTxt, @NonNull TextView tvAutosubmit,
      @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.answerTimeTxt = answerTimeTxt;
    this.dataTitle = dataTitle;
    this.ivWaitcorrect = ivWaitcorrect;
    this.llAnswerPublish = llAnswerPublish;
    this.llStartTime = llStartTime;
    this.llTitle = llTitle;
    this.llContainer = llContainer;
    this.rlScore = rlScore;
    this.startTimeTxt = startTimeTxt;
    this.stateText = stateText;
    this.stopTimeTxt = stopTimeTxt;
    this.stvCorrectType = stvCorrectType;
    this.subjectTxt = subjectTxt;
    this.subjectTxt2 = subjectTxt2;
    this.titleTxt = titleTxt;
    this.tvAutosubmit = tvAutosubmit;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomworklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomworklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and never attaches; a true attachToParent
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(LayoutIds.item_homworklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomworklistBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.answer_time_txt;
      // findChildViewById checks the subtrees of rootView's children, never rootView itself, and
      // returns null when none has the id; that null is what triggers each break.
      TextView answerTimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (answerTimeTxt == null) {
        break missingId;
      }

      id = ViewIds.dataTitle;
      TextView dataTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataTitle == null) {
        break missingId;
      }

      id = ViewIds.iv_waitcorrect;
      ImageView ivWaitcorrect = ViewBindings.findChildViewById(rootView, id);
      if (ivWaitcorrect == null) {
        break missingId;
      }

      id = ViewIds.ll_answer_publish;
      LinearLayout llAnswerPublish = ViewBindings.findChildViewById(rootView, id);
      if (llAnswerPublish == null) {
        break missingId;
      }

      id = ViewIds.ll_start_time;
      LinearLayout llStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llStartTime == null) {
        break missingId;
      }

      id = ViewIds.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      // Taken from rootView by a cast rather than a lookup, so no id is set and no break follows;
      // if the root is not a LinearLayout, ClassCastException fires here, before the remaining
      // lookups run.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = ViewIds.rl_score;
      RelativeLayout rlScore = ViewBindings.findChildViewById(rootView, id);
      if (rlScore == null) {
        break missingId;
      }

      id = ViewIds.start_time_txt;
      AppCompatTextView startTimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTxt == null) {
        break missingId;
      }

      id = ViewIds.stateText;
      AppCompatTextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = ViewIds.stop_time_txt;
      AppCompatTextView stopTimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (stopTimeTxt == null) {
        break missingId;
      }

      id = ViewIds.stv_correct_type;
      SuperTextView stvCorrectType = ViewBindings.findChildViewById(rootView, id);
      if (stvCorrectType == null) {
        break missingId;
      }

      id = ViewIds.subject_txt;
      TextView subjectTxt = ViewBindings.findChildViewById(rootView, id);
      if (subjectTxt == null) {
        break missingId;
      }

      id = ViewIds.subject_txt2;
      TextView subjectTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (subjectTxt2 == null) {
        break missingId;
      }

      id = ViewIds.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = ViewIds.tv_autosubmit;
      TextView tvAutosubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvAutosubmit == null) {
        break missingId;
      }

      id = ViewIds.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // The root is cast again to the same type, which cannot fail once the llContainer cast
      // succeeded.
      return new ItemHomworklistBinding((LinearLayout) rootView, answerTimeTxt, dataTitle,
          ivWaitcorrect, llAnswerPublish, llStartTime, llTitle, llContainer, rlScore, startTimeTxt,
          stateText, stopTimeTxt, stvCorrectType, subjectTxt, subjectTxt2, titleTxt, tvAutosubmit,
          tvScore);
    }
    // id is the first of the sixteen looked-up ids that came back null; for example, if only
    // tv_score were missing, every earlier lookup would pass and the message would name tv_score.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
