/*
 * Binds the views of the user_function_me_switch layout to typed fields: an icon, a SwitchCompat
 * and a SuperTextView title under a ConstraintLayout root. The inflate overloads inflate the
 * layout and pass its root to bind. bind finds the three children by id in a fixed order and
 * builds the instance only when all are found; otherwise it throws an exception with the missing
 * id.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.drabelia.student.R;

public final class UserFunctionMeSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final SwitchCompat swState;

  @NonNull
  public final SuperTextView tvTitle;

  private UserFunctionMeSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView ivIcon, @NonNull SwitchCompat swState,
      @NonNull SuperTextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivIcon = ivIcon;
    this.swState = swState;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFunctionMeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFunctionMeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent is used only for layout params.
    View root = inflater.inflate(R.layout.user_function_me_switch, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFunctionMeSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root first means a root of another type throws ClassCastException before any
      // child lookup.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.sw_state;
      SwitchCompat swState = ViewBindings.findChildViewById(rootView, id);
      if (swState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SuperTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new UserFunctionMeSwitchBinding((ConstraintLayout) rootView, layout, ivIcon, swState,
          tvTitle);
    }
    // Reached only through a break, with id left at the lookup that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
