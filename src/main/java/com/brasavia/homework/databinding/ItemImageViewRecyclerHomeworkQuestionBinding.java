/*
 * Binds the item_image_view_recycler_homework_question layout, a RelativeLayout root with four
 * ImageViews, into typed fields. inflate builds the tree and defers to bind. bind looks up dele,
 * img, iv_comment_mark and tipimg in that order and constructs the binding only when all four
 * exist; otherwise it throws, naming the first missing id.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;
import resources.LayoutIds;

public final class ItemImageViewRecyclerHomeworkQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dele;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView ivCommentMark;

  /**
   * Bound from the tipimg id.
   */
  @NonNull
  public final ImageView tipImg;

  private ItemImageViewRecyclerHomeworkQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dele, @NonNull ImageView img, @NonNull ImageView ivCommentMark,
      @NonNull ImageView tipImg) {
    this.rootView = rootView;
    this.dele = dele;
    this.img = img;
    this.ivCommentMark = ivCommentMark;
    this.tipImg = tipImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageViewRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageViewRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and never attaches; a true attachToParent
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(LayoutIds.item_image_view_recycler_homework_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageViewRecyclerHomeworkQuestionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.dele;
      ImageView dele = ViewBindings.findChildViewById(rootView, id);
      if (dele == null) {
        break missingId;
      }

      id = ViewIds.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = ViewIds.iv_comment_mark;
      ImageView ivCommentMark = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentMark == null) {
        break missingId;
      }

      id = ViewIds.tipimg;
      ImageView tipImg = ViewBindings.findChildViewById(rootView, id);
      if (tipImg == null) {
        break missingId;
      }

      // All four ImageViews were found; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new ItemImageViewRecyclerHomeworkQuestionBinding((RelativeLayout) rootView, dele, img,
          ivCommentMark, tipImg);
    }
    // For example, a layout lacking only iv_comment_mark passes the dele and img lookups and
    // breaks at the third, so the message names iv_comment_mark and tipimg is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
