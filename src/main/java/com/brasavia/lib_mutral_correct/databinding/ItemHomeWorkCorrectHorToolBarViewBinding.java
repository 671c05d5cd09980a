/*
 * Holds the views of a horizontal toolbar layout: a ConstraintLayout root with delete, rotate and
 * undo images and a ConstraintLayout Group. inflate builds the tree, optionally attaches it to a
 * parent and passes it to bind. bind resolves the four children in a fixed order and fails on the
 * first one that is absent. The caller then reads the public fields to attach listeners or toggle
 * visibility.
 */
package com.brasavia.lib_mutral_correct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutRes2;
import res.ViewIdRes;

public final class ItemHomeWorkCorrectHorToolBarViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * groupDelete is a ConstraintLayout Group, which is a helper rather than a container. Setting
   * its visibility changes every view it references together.
   */
  @NonNull
  public final Group groupDelete;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgRotate;

  @NonNull
  public final ImageView imgUndo;

  private ItemHomeWorkCorrectHorToolBarViewBinding(@NonNull ConstraintLayout root,
      @NonNull Group groupDelete, @NonNull ImageView imgDelete, @NonNull ImageView imgRotate,
      @NonNull ImageView imgUndo) {
    this.root = root;
    this.groupDelete = groupDelete;
    this.imgDelete = imgDelete;
    this.imgRotate = imgRotate;
    this.imgUndo = imgUndo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeWorkCorrectHorToolBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkCorrectHorToolBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true it must be non-null,
    // because the root is added to it on the next line.
    View root = inflater.inflate(LayoutRes2.item_home_work_correct_hor_tool_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkCorrectHorToolBarViewBinding bind(@NonNull View rootView) {
    int id;
    // The order is group_delete, img_delete, img_rotate, then img_undo. For example, if only
    // img_rotate is absent, the first two lookups succeed and the message names img_rotate.
    missingId: {
      id = ViewIdRes.group_delete;
      Group groupDelete = ViewBindings.findChildViewById(rootView, id);
      if (groupDelete == null) {
        break missingId;
      }

      id = ViewIdRes.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = ViewIdRes.img_rotate;
      ImageView imgRotate = ViewBindings.findChildViewById(rootView, id);
      if (imgRotate == null) {
        break missingId;
      }

      id = ViewIdRes.img_undo;
      ImageView imgUndo = ViewBindings.findChildViewById(rootView, id);
      if (imgUndo == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups succeed. A root that is not a
      // ConstraintLayout throws a ClassCastException here.
      return new ItemHomeWorkCorrectHorToolBarViewBinding((ConstraintLayout) rootView, groupDelete,
          imgDelete, imgRotate, imgUndo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
