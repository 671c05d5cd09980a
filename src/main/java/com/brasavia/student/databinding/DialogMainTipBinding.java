/*
 * Gives typed access to a tip dialog's image and its close icon under a FrameLayout root. inflate
 * creates the layout and passes the root to bind. bind requires both views and throws with the
 * missing one's resource name, so a returned binding always has both fields set.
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

/**
 * Holds typed references into R.layout.dialog_main_tip, whose root must be a FrameLayout.
 */
public final class DialogMainTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView closeIcon;

  private DialogMainTipBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivImage,
      @NonNull ImageView closeIcon) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.closeIcon = closeIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false so its own root comes back. It joins parent
   * only when attachToParent is true.
   */
  @NonNull
  public static DialogMainTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_main_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainTipBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so after a break it names iv_image or close_icon,
    // whichever was not found first.
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }


      // Requires a FrameLayout root.
      return new DialogMainTipBinding((FrameLayout) rootView, ivImage, closeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
