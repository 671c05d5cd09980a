/*
 * Binds the views of the layout_fragment_user_header layout to typed fields: one image view and
 * four text views under a ConstraintLayout root. Both inflate overloads end in bind, and bind can
 * also be called on a view inflated elsewhere. bind looks up each child by id in a fixed order and
 * builds the instance only after all five are found, so every field of a built instance is
 * non-null.
 */
package com.brasavia.student.databinding;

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

import com.drabelia.student.R;

public final class LayoutFragmentUserHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvSchoolName;

  @NonNull
  public final TextView tvUpheader;

  @NonNull
  public final TextView tvUserName;

  private LayoutFragmentUserHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHeader, @NonNull TextView tvClassName, @NonNull TextView tvSchoolName,
      @NonNull TextView tvUpheader, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.tvClassName = tvClassName;
    this.tvSchoolName = tvSchoolName;
    this.tvUpheader = tvUpheader;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentUserHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentUserHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A non-null parent only supplies layout params here,
    // and attaching is done below.
    View root = inflater.inflate(R.layout.layout_fragment_user_header, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentUserHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.tv_class_name;
      TextView tvClassName = ViewBindings.findChildViewById(rootView, id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tv_school_name;
      TextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.tv_upheader;
      TextView tvUpheader = ViewBindings.findChildViewById(rootView, id);
      if (tvUpheader == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      return new LayoutFragmentUserHeaderBinding((ConstraintLayout) rootView, ivHeader,
          tvClassName, tvSchoolName, tvUpheader, tvUserName);
    }
    // Reached only through a break. For example, if iv_header and tv_class_name are found but
    // tv_school_name is not, id still holds tv_school_name, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
