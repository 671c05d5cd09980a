/*
 * Binds a title bar with three parallel selector groups (grasp, type and year), each made of a
 * ConstraintLayout, an icon and a name label, plus two divider views. inflate and
 * inflateWithParent inflate the layout and pass its root to bind. bind looks up the eleven
 * children in a fixed order, throws on the first one missing, and otherwise fills every field at
 * once through the private constructor. The root itself must be a ConstraintLayout, which bind
 * checks by casting it last.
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

public final class ItemSelectTitleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three groups follow one pattern: a container, an ImageView and a TextView each, matched by
   * the grasp, type or year prefix in the field name.
   */
  @NonNull
  public final ConstraintLayout graspSelector;

  @NonNull
  public final ConstraintLayout typeSelector;

  @NonNull
  public final ConstraintLayout yearSelector;

  @NonNull
  public final ImageView graspIcon;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final ImageView yearIcon;

  @NonNull
  public final TextView graspName;

  @NonNull
  public final TextView typeName;

  @NonNull
  public final TextView yearName;

  /**
   * The two dividers are plain Views found by view_line1 and view_line2, distinct IDs from the
   * single view_line used in other item layouts.
   */
  @NonNull
  public final View firstLine;

  @NonNull
  public final View secondLine;

  private ItemSelectTitleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout graspSelector, @NonNull ConstraintLayout typeSelector,
      @NonNull ConstraintLayout yearSelector, @NonNull ImageView graspIcon,
      @NonNull ImageView typeIcon, @NonNull ImageView yearIcon, @NonNull TextView graspName,
      @NonNull TextView typeName, @NonNull TextView yearName, @NonNull View firstLine,
      @NonNull View secondLine) {
    this.rootView = rootView;
    this.graspSelector = graspSelector;
    this.typeSelector = typeSelector;
    this.yearSelector = yearSelector;
    this.graspIcon = graspIcon;
    this.typeIcon = typeIcon;
    this.yearIcon = yearIcon;
    this.graspName = graspName;
    this.typeName = typeName;
    this.yearName = yearName;
    this.firstLine = firstLine;
    this.secondLine = secondLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectTitleViewBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflates detached so the returned view is this layout's root. The root is added to parent
    // only when attachToRoot is true, which needs a non-null parent.
    View root = inflater.inflate(LayoutRes2.item_select_title_view, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTitleViewBinding bind(@NonNull View rootView) {
    int id;
    // All eleven lookups write to the same id before searching, so whichever check breaks out
    // leaves id naming exactly the view that was missing.
    missingId: {
      id = IdRes2.cl_select_grasp;
      ConstraintLayout graspSelector = ViewBindings.findChildViewById(rootView, id);
      if (graspSelector == null) {
        break missingId;
      }

      id = IdRes2.cl_select_type;
      ConstraintLayout typeSelector = ViewBindings.findChildViewById(rootView, id);
      if (typeSelector == null) {
        break missingId;
      }

      id = IdRes2.cl_select_year;
      ConstraintLayout yearSelector = ViewBindings.findChildViewById(rootView, id);
      if (yearSelector == null) {
        break missingId;
      }

      // Lookups are grouped by view kind, not by selector: all three containers first, then the
      // icons, then the names, then the lines. The reported ID follows that order.
      id = IdRes2.iv_select_grasp_icon;
      ImageView graspIcon = ViewBindings.findChildViewById(rootView, id);
      if (graspIcon == null) {
        break missingId;
      }

      id = IdRes2.iv_select_type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = IdRes2.iv_select_year_icon;
      ImageView yearIcon = ViewBindings.findChildViewById(rootView, id);
      if (yearIcon == null) {
        break missingId;
      }

      id = IdRes2.tv_select_grasp_name;
      TextView graspName = ViewBindings.findChildViewById(rootView, id);
      if (graspName == null) {
        break missingId;
      }

      id = IdRes2.tv_select_type_name;
      TextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      id = IdRes2.tv_select_year_name;
      TextView yearName = ViewBindings.findChildViewById(rootView, id);
      if (yearName == null) {
        break missingId;
      }

      // Because the lines come last, a layout missing both a container and a line reports only the
      // container.
      id = IdRes2.view_line1;
      View firstLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = IdRes2.view_line2;
      View secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      // The constructor argument order must match the field order in the private constructor.
      // Swapping two same-typed arguments would compile but bind the wrong views.
      return new ItemSelectTitleViewBinding((ConstraintLayout) rootView, graspSelector, typeSelector,
          yearSelector, graspIcon, typeIcon, yearIcon, graspName, typeName, yearName, firstLine,
          secondLine);
    }
    // Example: if cl_select_grasp and cl_select_type are found but cl_select_year is not, id is
    // cl_select_year when the break runs, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSelectTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflateWithParent with no parent and no attaching.
    return inflateWithParent(inflater, null, false);
  }
}
