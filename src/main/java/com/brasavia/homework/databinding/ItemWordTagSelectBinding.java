/*
 * Binds item_word_tag_select, a ConstraintLayout row with a selection image, a grade name TextView
 * and a line view. Inflation produces a detached view that may be added to parent and is then
 * given to bind. bind resolves the three children in order and throws a NullPointerException
 * naming the first ID that is absent.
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

import res.ViewIds;
import res.LayoutIds;

public final class ItemWordTagSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final TextView tvGradeName;

  @NonNull
  public final View viewLine;

  private ItemWordTagSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgSelected, @NonNull TextView tvGradeName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.imgSelected = imgSelected;
    this.tvGradeName = tvGradeName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordTagSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordTagSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters; the view is added below by addView only
    // when attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_word_tag_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordTagSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before searching, so a break leaves id on the view that could not be
      // found; if img_selected is missing, nothing else is searched.
      id = ViewIds.img_selected;
      ImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = ViewIds.tv_grade_name;
      TextView tvGradeName = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeName == null) {
        break missingId;
      }

      id = ViewIds.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, and it throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemWordTagSelectBinding((ConstraintLayout) rootView, imgSelected, tvGradeName,
          viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
