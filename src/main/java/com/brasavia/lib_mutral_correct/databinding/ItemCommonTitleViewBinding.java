/*
 * Holds the views of a title-bar layout whose root is a RelativeLayout containing a back image and
 * a title text. Both inflate overloads build the view tree and pass it to bind. A caller can also
 * call bind directly on an existing view. bind finds each child once by id and stores it in a
 * final field, so callers never search the tree again.
 */
package com.brasavia.lib_mutral_correct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutRes2;
import res.ViewIdRes;

public final class ItemCommonTitleViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivBack;

  /**
   * titleBar is not a separate child. It is the root view itself, cast again in bind, so titleBar
   * and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView tvTitle;

  private ItemCommonTitleViewBinding(@NonNull RelativeLayout root, @NonNull ImageView ivBack,
      @NonNull RelativeLayout titleBar, @NonNull TextView tvTitle) {
    this.root = root;
    this.ivBack = ivBack;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCommonTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from the
    // parent without adding the view. The view is added on the next line only when asked, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutRes2.item_common_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonTitleViewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so leaving the block through break names exactly the
    // child that was not found.
    missingId: {
      id = ViewIdRes.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The title bar needs no lookup, so a root that is not a RelativeLayout fails here with a
      // ClassCastException rather than with the missing-view message.
      RelativeLayout titleBar = (RelativeLayout) rootView;

      id = ViewIdRes.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemCommonTitleViewBinding((RelativeLayout) rootView, ivBack, titleBar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
