/*
 * Binds the item_word_tag_select layout, whose ConstraintLayout root is exposed both through
 * getRoot and as the field layout. Alongside it are an ImageView, a TextView and a plain View.
 * inflate passes the new tree to bind, which looks up the three children in order and throws,
 * naming the first one not found.
 */
package com.brasavia.word.databinding;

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

import app.res.Id;
import app.res.Layout;

public final class ItemWordTagSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, since bind assigns the root to this field without a lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final TextView tvGradeName;

  @NonNull
  public final View viewLine;

  private ItemWordTagSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView imgSelected,
      @NonNull TextView tvGradeName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.layout = layout;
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
    // No parent is given, so the root stays unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordTagSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the item root, not the parent, is returned and bound.
    View root = inflater.inflate(Layout.item_word_tag_select, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordTagSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself fills this field, so it needs no null check and can never cause the
      // exception. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = Id.img_selected;
      ImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = Id.tv_grade_name;
      TextView tvGradeName = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeName == null) {
        break missingId;
      }

      // view_line is checked last, so it is reported only when img_selected and tv_grade_name were
      // both found.
      id = Id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new ItemWordTagSelectBinding((ConstraintLayout) rootView, layout, imgSelected,
          tvGradeName, viewLine);
    }
    // id is the last one assigned, for example tv_grade_name if img_selected was found but that
    // view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
