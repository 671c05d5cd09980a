/*
 * Wraps an image item with a delete icon and an image under a RelativeLayout root, and exposes
 * both as final fields. Every instance is built through bind, either on an existing view or after
 * inflate or inflateWithParent has inflated the layout. The private constructor means each binding
 * is fully populated.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class ItemImageViewRecyclerHomeworkQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView image;

  private ItemImageViewRecyclerHomeworkQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deleteIcon, @NonNull ImageView image) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageViewRecyclerHomeworkQuestionBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(LayoutRes2.item_image_view_recycler_homework_question, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageViewRecyclerHomeworkQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this order, so if both the icon and the image are missing, only the
      // delete icon's ID appears in the exception.
      id = IdRes2.dele;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = IdRes2.img;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root type throws ClassCastException here.
      return new ItemImageViewRecyclerHomeworkQuestionBinding((RelativeLayout) rootView, deleteIcon,
          image);
    }
    // getResourceName turns the integer ID into its full resource name, so the error names the
    // view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemImageViewRecyclerHomeworkQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must add getRoot() to a hierarchy itself.
    return inflateWithParent(inflater, null, false);
  }
}
