/*
 * Wraps the high-score list row. inflate builds item_high_score_body, and bind resolves an avatar
 * image, three text views and a background view under a ConstraintLayout root. bind checks the
 * five ids in order and throws on the first absent one, so every field of a returned binding is
 * non-null. An already inflated row can be bound through bind alone.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ItemHighScoreBodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView scoreNumber;

  @NonNull
  public final TextView time;

  @NonNull
  public final View background;

  private ItemHighScoreBodyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView name, @NonNull TextView scoreNumber, @NonNull TextView time,
      @NonNull View background) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.scoreNumber = scoreNumber;
    this.time = time;
    this.background = background;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHighScoreBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHighScoreBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater; a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(LayoutIds.item_high_score_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHighScoreBodyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = ViewIds.img_avatar;
      // The declared type ImageView is the expected class; another widget type under img_avatar
      // throws ClassCastException at this assignment.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ViewIds.tv_score_number;
      TextView scoreNumber = ViewBindings.findChildViewById(rootView, id);
      if (scoreNumber == null) {
        break missingId;
      }

      id = ViewIds.tv_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Kept as a plain View, so any widget class under view_bg satisfies the lookup.
      id = ViewIds.view_bg;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemHighScoreBodyBinding((ConstraintLayout) rootView, avatar, name, scoreNumber,
          time, background);
    }
    // If img_avatar and tv_name exist but tv_score_number does not, id holds tv_score_number here.
    // Its full name, in package:id/tv_score_number form, then goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
