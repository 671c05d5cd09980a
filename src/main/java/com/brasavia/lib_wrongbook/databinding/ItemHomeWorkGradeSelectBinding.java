/*
 * Holds typed references to a grade-select item's views: a selection icon, a name label and a
 * divider. inflate and inflateWithParent inflate the layout and hand its root to bind. bind finds
 * and checks each child and builds the binding. The root must be a ConstraintLayout because bind
 * casts it.
 */
package com.brasavia.lib_wrongbook.databinding;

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

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class ItemHomeWorkGradeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView gradeName;

  @NonNull
  public final View divider;

  private ItemHomeWorkGradeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView selectedIcon, @NonNull TextView gradeName, @NonNull View divider) {
    this.rootView = rootView;
    this.selectedIcon = selectedIcon;
    this.gradeName = gradeName;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkGradeSelectBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The parent is passed only for layout params, and attaching is done by hand so that bind gets
    // the inflated root. With attachToRoot true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(LayoutRes2.item_home_work_grade_select, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkGradeSelectBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the shared error path, with id already set
    // to the view that was missing.
    missingId: {
      id = IdRes2.img_selected;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = IdRes2.tv_grade_name;
      TextView gradeName = ViewBindings.findChildViewById(rootView, id);
      if (gradeName == null) {
        break missingId;
      }

      id = IdRes2.view_line;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast runs only after all three children are found, so a wrong root type shows up as a
      // ClassCastException only when every ID is present.
      return new ItemHomeWorkGradeSelectBinding((ConstraintLayout) rootView, selectedIcon,
          gradeName, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemHomeWorkGradeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflateWithParent(inflater, null, false);
  }
}
