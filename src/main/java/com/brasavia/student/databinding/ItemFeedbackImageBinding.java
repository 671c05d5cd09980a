/*
 * Gives typed access to the views of the item_feedback_image layout, a RelativeLayout root that
 * holds three ImageViews. Both inflate overloads end in bind, which looks up each child by id and
 * reuses the root itself as rlImg. Only after every lookup succeeds does bind call the private
 * constructor, so each public field of a built instance is set and non-null.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabelia.student.R;

public final class ItemFeedbackImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDel;

  @NonNull
  public final ImageView imgIllustrate;

  @NonNull
  public final ImageView imgPic;

  @NonNull
  public final RelativeLayout rlImg;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked.
   */
  private ItemFeedbackImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgDel,
      @NonNull ImageView imgIllustrate, @NonNull ImageView imgPic,
      @NonNull RelativeLayout rlImg) {
    this.rootView = rootView;
    this.imgDel = imgDel;
    this.imgIllustrate = imgIllustrate;
    this.imgPic = imgPic;
    this.rlImg = rlImg;
  }

  /**
   * Returns the root as a RelativeLayout rather than a plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false gives the root layout params from that parent
    // without attaching it; addView then attaches it by hand, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_feedback_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.img_del;
      ImageView imgDel = ViewBindings.findChildViewById(rootView, id);
      if (imgDel == null) {
        break missingId;
      }

      id = R.id.img_illustrate;
      ImageView imgIllustrate = ViewBindings.findChildViewById(rootView, id);
      if (imgIllustrate == null) {
        break missingId;
      }

      id = R.id.img_pic;
      ImageView imgPic = ViewBindings.findChildViewById(rootView, id);
      if (imgPic == null) {
        break missingId;
      }

      // rlImg is the root itself rather than a lookup, so it can never be missing; a root that is
      // not a RelativeLayout throws ClassCastException here instead.
      RelativeLayout rlImg = (RelativeLayout) rootView;

      return new ItemFeedbackImageBinding((RelativeLayout) rootView, imgDel, imgIllustrate, imgPic,
          rlImg);
    }
    // id still holds the first id not found: if img_del is found but img_illustrate is not,
    // img_pic is never looked up and the message names img_illustrate's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
