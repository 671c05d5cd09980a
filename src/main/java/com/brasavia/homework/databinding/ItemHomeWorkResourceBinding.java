/*
 * Binds the resource item layout, which is inflated straight into a parent supplied by the caller
 * instead of being built as a standalone view. inflate attaches the layout's views to parent and
 * then calls bind on parent itself, so parent becomes the binding's root and the eight children
 * are searched for within it. bind fills the holder only when every view is found in a fixed
 * order, and otherwise throws naming the first missing id.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.ViewPagerFixed;

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemHomeWorkResourceBinding implements ViewBinding {
  /**
   * The root is typed as View, and bind applies no cast, so any view, including the parent passed
   * to inflate, can serve as root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView preButton;

  @NonNull
  public final TextView rotateText;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final RelativeLayout switchLayout;

  @NonNull
  public final TextView tvDraft;

  @NonNull
  public final ViewPagerFixed viewPager;

  private ItemHomeWorkResourceBinding(@NonNull View rootView, @NonNull TextView hintText,
      @NonNull ImageView nextButton, @NonNull ImageView preButton, @NonNull TextView rotateText,
      @NonNull TextView saveText, @NonNull RelativeLayout switchLayout, @NonNull TextView tvDraft,
      @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.nextButton = nextButton;
    this.preButton = preButton;
    this.rotateText = rotateText;
    this.saveText = saveText;
    this.switchLayout = switchLayout;
    this.tvDraft = tvDraft;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkResourceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so the method fails early, with the
    // parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its return value is ignored,
    // and the binding is built from parent instead.
    inflater.inflate(LayoutIds.item_home_work_resource, parent);
    // Because bind starts from parent, parent is what getRoot() returns afterwards.
    return bind(parent);
  }

  @NonNull
  public static ItemHomeWorkResourceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      // There are eight lookups, in the order hint, next, pre, rotate, save, switchlayout,
      // tv_draft, viewPager. If next and save were both missing, the message would name next.
      id = ViewIds.hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.next;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ViewIds.pre;
      ImageView preButton = ViewBindings.findChildViewById(rootView, id);
      if (preButton == null) {
        break missingId;
      }

      id = ViewIds.rotate;
      TextView rotateText = ViewBindings.findChildViewById(rootView, id);
      if (rotateText == null) {
        break missingId;
      }

      id = ViewIds.save;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = ViewIds.switchlayout;
      RelativeLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_draft;
      TextView tvDraft = ViewBindings.findChildViewById(rootView, id);
      if (tvDraft == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is passed without a cast, unlike the other bindings, so this step cannot fail on
      // the root's type.
      return new ItemHomeWorkResourceBinding(rootView, hintText, nextButton, preButton, rotateText,
          saveText, switchLayout, tvDraft, viewPager);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
