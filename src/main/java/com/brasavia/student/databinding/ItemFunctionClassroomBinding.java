/*
 * Wraps the item_function_classroom layout, a FrameLayout root with one required ImageView,
 * clClassroom. inflate hands the new root to bind, which checks that this child exists before the
 * private constructor runs, so the field is always set.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabelia.student.R;

public final class ItemFunctionClassroomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView clClassroom;

  private ItemFunctionClassroomBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView clClassroom) {
    this.rootView = rootView;
    this.clClassroom = clClassroom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionClassroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionClassroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because the flag passed is false; attaching
    // happens in the next step, and it fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_function_classroom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionClassroomBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cl_classroom;
      ImageView clClassroom = ViewBindings.findChildViewById(rootView, id);
      if (clClassroom == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ItemFunctionClassroomBinding((FrameLayout) rootView, clClassroom);
    }
    // Only a failed lookup reaches this line, and the message gives cl_classroom's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
