/*
 * Holds typed references to the views of the fragment_me_about layout: an icon and a text label
 * under a ConstraintLayout root. The inflate overloads build the view tree and hand it to bind.
 * bind looks up each required child by ID and returns only once all of them are found.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.drabelia.student.R;

public final class FragmentMeAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final SuperTextView itemText;

  private FragmentMeAboutBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout layout, @NonNull ImageView iconView,
      @NonNull SuperTextView itemText) {
    this.rootLayout = rootLayout;
    this.layout = layout;
    this.iconView = iconView;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMeAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout parameters; the view is added by hand below,
    // so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_me_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root also serves as the layout field, so layout and rootLayout refer to one object.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.iv_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tv_item;
      SuperTextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      return new FragmentMeAboutBinding((ConstraintLayout) rootView, layout, iconView, itemText);
    }
    // id still holds the last ID tried. For example, if iv_icon is found but tv_item is not, the
    // message ends with tv_item's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
