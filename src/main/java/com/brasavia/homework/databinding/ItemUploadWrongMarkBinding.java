/*
 * Binds item_upload_wrong_mark, a ConstraintLayout row with two TextViews for a count and a topic.
 * bind reuses the root as contentLayout, then looks up both TextViews. It throws with the resource
 * name of the first missing ID.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;
import res.LayoutIds;

public final class ItemUploadWrongMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root view, not a separate child, so changes made through either field
   * affect the same layout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView tvWrongCount;

  @NonNull
  public final TextView tvWrongTopic;

  private ItemUploadWrongMarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView tvWrongCount,
      @NonNull TextView tvWrongTopic) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tvWrongCount = tvWrongCount;
    this.tvWrongTopic = tvWrongTopic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadWrongMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadWrongMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_upload_wrong_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadWrongMarkBinding bind(@NonNull View rootView) {
    // id is assigned only by the two lookups; the cast below never breaks out, so the error path
    // always has id set to a looked-up ID.
    int id;
    missingId: {
      // Taken from the root itself rather than looked up, because findChildViewById only searches
      // below the root; a root that is not a ConstraintLayout throws ClassCastException here,
      // before any ID is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.tv_wrong_count;
      TextView tvWrongCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongCount == null) {
        break missingId;
      }

      id = ViewIds.tv_wrong_topic;
      TextView tvWrongTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongTopic == null) {
        break missingId;
      }

      return new ItemUploadWrongMarkBinding((ConstraintLayout) rootView, contentLayout,
          tvWrongCount, tvWrongTopic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
