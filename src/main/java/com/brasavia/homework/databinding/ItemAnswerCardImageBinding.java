/*
 * Holds the RelativeLayout inflated from item_answer_card_image together with its one ImageView,
 * so callers reach the image without doing their own lookups. Both inflate overloads end in bind,
 * which also serves views inflated elsewhere. bind either returns a binding with both fields set
 * or throws.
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

import res.LayoutIds;
import res.ViewIds;

public final class ItemAnswerCardImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView imgCard;

  private ItemAnswerCardImageBinding(@NonNull RelativeLayout root, @NonNull ImageView imgCard) {
    this.root = root;
    this.imgCard = imgCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAnswerCardImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerCardImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root and uses parent only for
    // layout params. addView then attaches it, so passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.item_answer_card_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerCardImageBinding bind(@NonNull View rootView) {
    int id = ViewIds.img_card;
    ImageView imgCard = ViewBindings.findChildViewById(rootView, id);
    if (imgCard == null) {
      // getResourceName gives the package:type/entry form of the ID, so the message names the
      // missing view rather than a raw number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemAnswerCardImageBinding((RelativeLayout) rootView, imgCard);
  }
}
