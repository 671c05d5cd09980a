/*
 * Binds the views of the user_function_me_select layout to typed fields: an arrow image, an icon,
 * an info text and a SuperTextView title under a ConstraintLayout root. Both inflate overloads end
 * in bind. bind checks the four children by id in a fixed order and builds the instance only when
 * every one is present, so callers can use its fields without null checks.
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

import com.coorchice.library.SuperTextView;
import com.drabelia.student.R;

public final class UserFunctionMeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind fills both from the passed view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final SuperTextView tvTitle;

  private UserFunctionMeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView imgArrow, @NonNull ImageView ivIcon,
      @NonNull TextView tvInfo, @NonNull SuperTextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.imgArrow = imgArrow;
    this.ivIcon = ivIcon;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFunctionMeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFunctionMeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater never attaches; attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.user_function_me_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFunctionMeSelectBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the message after the block names the one that failed.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // even if every child exists.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SuperTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new UserFunctionMeSelectBinding((ConstraintLayout) rootView, layout, imgArrow, ivIcon,
          tvInfo, tvTitle);
    }
    // For example, with img_arrow found but iv_icon missing, id still holds iv_icon, and
    // getResourceName turns it into the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
