/*
 * Holds a list-item layout with a LinearLayout root and one child view found by id. inflate parses
 * the layout and hands it to bind. bind returns the holder, or throws if the child is missing.
 */
package com.brasavia.lib_microlesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brasavia.lib_microlesson.R;

/**
 * Binding for the item_home_work_look_micro_course layout: its root and the views viewLook.
 */
public final class ItemHomeWorkLookMicroCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final View viewLook;

  /**
   * Reached only from bind, after viewLook has been found.
   */
  private ItemHomeWorkLookMicroCourseBinding(@NonNull LinearLayout root,
      @NonNull View viewLook) {
    this.root = root;
    this.viewLook = viewLook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeWorkLookMicroCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkLookMicroCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; parent only shapes layout params, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_work_look_micro_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkLookMicroCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_look;
      // Typed as plain View, so any kind of view carrying this id satisfies the lookup.
      View viewLook = ViewBindings.findChildViewById(rootView, id);
      if (viewLook == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new ItemHomeWorkLookMicroCourseBinding((LinearLayout) rootView, viewLook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
