/*
 * Binds a year-select item, a year label and a divider under a LinearLayout root, to final fields.
 * inflate and inflateWithParent inflate the layout and pass the root to bind. bind finds both
 * children, throws for the first one missing, and otherwise builds the binding.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class ItemSelectYearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView yearText;

  @NonNull
  public final View divider;

  private ItemSelectYearBinding(@NonNull LinearLayout rootView, @NonNull TextView yearText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.yearText = yearText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectYearBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The parent only supplies layout params. The root is attached by hand below when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(LayoutRes2.item_select_year, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectYearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes2.tv_year;
      TextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      // The divider is looked up only below this root, so sharing the view_line ID with other item
      // layouts causes no conflict.
      id = IdRes2.view_line;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws ClassCastException otherwise, and only
      // after both children are found.
      return new ItemSelectYearBinding((LinearLayout) rootView, yearText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSelectYearBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate, so the caller must add getRoot() to a hierarchy itself.
    return inflateWithParent(inflater, null, false);
  }
}
