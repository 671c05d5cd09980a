/*
 * Inflates or wraps the item_word_competition layout and holds typed references to six of its
 * child views under a LinearLayout root. Both inflate overloads end in bind. bind looks up each
 * child by id in a fixed order and either builds the holder or throws, naming the first id it
 * could not find. All fields are final and are set only in the private constructor, so a holder
 * stays tied to the one view tree passed to bind.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import app.res.Id;
import app.res.Layout;

public final class ItemWordCompetitionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBook;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final AppCompatTextView startTimeTxt;

  @NonNull
  public final AppCompatTextView stopTimeTxt;

  @NonNull
  public final SuperTextView tvOption;

  @NonNull
  public final TextView tvTitle;

  private ItemWordCompetitionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBook, @NonNull LinearLayout llStartTime,
      @NonNull AppCompatTextView startTimeTxt, @NonNull AppCompatTextView stopTimeTxt,
      @NonNull SuperTextView tvOption, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clBook = clBook;
    this.llStartTime = llStartTime;
    this.startTimeTxt = startTimeTxt;
    this.stopTimeTxt = stopTimeTxt;
    this.tvOption = tvOption;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordCompetitionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordCompetitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so that it only supplies layout params. With attach
    // true the inflater would return the parent instead of the item root, and bind would receive
    // the wrong view.
    View root = inflater.inflate(Layout.item_word_competition, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordCompetitionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = Id.cl_book;
      ConstraintLayout clBook = ViewBindings.findChildViewById(rootView, id);
      if (clBook == null) {
        break missingId;
      }

      // If cl_book is found but ll_start_time is not, the block exits here with id still set to
      // ll_start_time, so the exception names that resource rather than cl_book.
      id = Id.ll_start_time;
      LinearLayout llStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llStartTime == null) {
        break missingId;
      }

      id = Id.start_time_txt;
      AppCompatTextView startTimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTxt == null) {
        break missingId;
      }

      id = Id.stop_time_txt;
      AppCompatTextView stopTimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (stopTimeTxt == null) {
        break missingId;
      }

      id = Id.tv_option;
      SuperTextView tvOption = ViewBindings.findChildViewById(rootView, id);
      if (tvOption == null) {
        break missingId;
      }

      id = Id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null. The cast requires the root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ItemWordCompetitionBinding((LinearLayout) rootView, clBook, llStartTime,
          startTimeTxt, stopTimeTxt, tvOption, tvTitle);
    }
    // Turns the last attempted id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
