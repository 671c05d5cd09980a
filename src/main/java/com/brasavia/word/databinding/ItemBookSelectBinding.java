/*
 * Wraps the Layout.item_book_select view tree, with a LinearLayout as its root. inflate builds the
 * tree and passes the root to bind. bind finds cl_book, iv_book and tv_name in that order and
 * gives them to the private constructor, so a binding exists only when all three views were found.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

public final class ItemBookSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ConstraintLayout clBook;

  @NonNull
  public final ImageView ivBook;

  @NonNull
  public final TextView tvName;

  private ItemBookSelectBinding(@NonNull LinearLayout rootLayout, @NonNull ConstraintLayout clBook,
      @NonNull ImageView ivBook, @NonNull TextView tvName) {
    this.rootLayout = rootLayout;
    this.clBook = clBook;
    this.ivBook = ivBook;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemBookSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. It is attached on the next line when
    // attachToParent is true, and in that case it must not be null.
    View root = inflater.inflate(Layout.item_book_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookSelectBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early and id names the view not found.
    int id;
    // The first id that is not found stops the block. Later ids are not checked, so only that one
    // is named in the exception.
    missingId: {
      id = Id.cl_book;
      ConstraintLayout clBook = ViewBindings.findChildViewById(rootView, id);
      if (clBook == null) {
        break missingId;
      }

      id = Id.iv_book;
      ImageView ivBook = ViewBindings.findChildViewById(rootView, id);
      if (ivBook == null) {
        break missingId;
      }

      id = Id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, which matches the return type of getRoot.
      return new ItemBookSelectBinding((LinearLayout) rootView, clBook, ivBook, tvName);
    }
    // Converts the int id of the failing lookup into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
