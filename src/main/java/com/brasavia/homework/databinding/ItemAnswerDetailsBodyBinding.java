/*
 * Wraps the RelativeLayout from item_answer_details_body with a HorAudioPlayView and an ImageView.
 * inflate produces the tree and defers to bind, which finds the audio view first and the image
 * second. bind then builds the binding or throws, naming the first ID not found.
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

import com.brasavia.common.audio.play.HorAudioPlayView;

import res.LayoutIds;
import res.ViewIds;

public final class ItemAnswerDetailsBodyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final HorAudioPlayView hwapPlayView;

  @NonNull
  public final ImageView imgAnswerDetails;

  private ItemAnswerDetailsBodyBinding(@NonNull RelativeLayout root,
      @NonNull HorAudioPlayView hwapPlayView, @NonNull ImageView imgAnswerDetails) {
    this.root = root;
    this.hwapPlayView = hwapPlayView;
    this.imgAnswerDetails = imgAnswerDetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAnswerDetailsBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerDetailsBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_answer_details_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerDetailsBodyBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      id = ViewIds.hwap_play_view;
      // The generic assignment enforces the HorAudioPlayView type, so a view under hwap_play_view
      // of another class fails with ClassCastException, not with the missing-ID message.
      HorAudioPlayView hwapPlayView = ViewBindings.findChildViewById(rootView, id);
      if (hwapPlayView == null) {
        break missingId;
      }

      id = ViewIds.img_answer_details;
      ImageView imgAnswerDetails = ViewBindings.findChildViewById(rootView, id);
      if (imgAnswerDetails == null) {
        break missingId;
      }

      // Both children are known to be non-null here. The root cast to RelativeLayout is the last
      // check and fails for any other root type.
      return new ItemAnswerDetailsBodyBinding((RelativeLayout) rootView, hwapPlayView,
          imgAnswerDetails);
    }
    // If hwap_play_view is missing, img_answer_details is never looked up, so the message names
    // only the audio view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
