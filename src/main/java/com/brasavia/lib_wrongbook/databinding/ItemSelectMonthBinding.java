/*
 * Binds a month-select item, a check icon and a month label inside a LinearLayout under a
 * RelativeLayout root, to final fields. inflate and inflateWithParent inflate the layout and then
 * call bind. bind locates the three children in order and either returns the binding or throws for
 * the first one missing.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class ItemSelectMonthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final LinearLayout monthLayout;

  @NonNull
  public final TextView monthText;

  private ItemSelectMonthBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkIcon,
      @NonNull LinearLayout monthLayout, @NonNull TextView monthText) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.monthLayout = monthLayout;
    this.monthText = monthText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectMonthBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The root is inflated detached and added to parent only when attachToRoot is true. Passing
    // true with a null parent throws a NullPointerException.
    View root = inflater.inflate(LayoutRes2.item_select_month, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectMonthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which ID is reported: with both iv_select_icon and tv_month
      // missing, only iv_select_icon is named.
      id = IdRes2.iv_select_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = IdRes2.ll_layout;
      LinearLayout monthLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthLayout == null) {
        break missingId;
      }

      id = IdRes2.tv_month;
      TextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a non-RelativeLayout root fails here
      // with ClassCastException.
      return new ItemSelectMonthBinding((RelativeLayout) rootView, checkIcon, monthLayout,
          monthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSelectMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller places getRoot() in a hierarchy itself.
    return inflateWithParent(inflater, null, false);
  }
}
