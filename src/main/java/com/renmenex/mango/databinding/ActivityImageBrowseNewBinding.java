/*
 * Gives typed access to the views of the activity_image_browse_new layout. inflate builds the tree
 * unattached, adds it to the parent only when asked, and passes the root to bind. bind looks up
 * nine child views by id and keeps them with the RelativeLayout root. It throws on the first id it
 * cannot find, so a binding never holds a null view.
 */
package com.renmenex.mango.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renmenex.mango.R;

/**
 * Binding for the activity_image_browse_new layout.
 */
public final class ActivityImageBrowseNewBinding implements ViewBinding {
  @NonNull
  private final android.widget.RelativeLayout rootView;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 f;

  /**
   * bind assigns the fields in the order vp_image, iv_back, tv_title, hint, pre, refresh, rotate,
   * save, next, to f, c, m, b, h, i, k, l and g. The letters do not follow that order, so check
   * the id in bind before changing which view a field holds.
   */
  @NonNull
  public final android.widget.ImageView c;

  @NonNull
  public final android.widget.TextView m;

  @NonNull
  public final android.widget.TextView b;

  @NonNull
  public final android.widget.TextView h;

  @NonNull
  public final android.widget.TextView i;

  @NonNull
  public final android.widget.TextView k;

  @NonNull
  public final android.widget.TextView l;

  @NonNull
  public final android.widget.TextView g;

  /**
   * Arguments are positional and seven share the TextView type, so swapping two of them still
   * compiles but binds the wrong views.
   */
  private ActivityImageBrowseNewBinding(@NonNull android.widget.RelativeLayout rootView, @NonNull androidx.viewpager2.widget.ViewPager2 f, @NonNull android.widget.ImageView c, @NonNull android.widget.TextView m, @NonNull android.widget.TextView b, @NonNull android.widget.TextView h, @NonNull android.widget.TextView i, @NonNull android.widget.TextView k, @NonNull android.widget.TextView l, @NonNull android.widget.TextView g) {
    this.rootView = rootView;
    this.f = f;
    this.c = c;
    this.m = m;
    this.b = b;
    this.h = h;
    this.i = i;
    this.k = k;
    this.l = l;
    this.g = g;
  }

  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBrowseNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBrowseNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, because inflate with attach set would return the
    // parent instead of this layout's root.
    View root = inflater.inflate(R.layout.activity_image_browse_new, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBrowseNewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the id that was not found.
    missingId: {
      id = R.id.vp_image;
      androidx.viewpager2.widget.ViewPager2 f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }
      id = R.id.iv_back;
      android.widget.ImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }
      id = R.id.tv_title;
      android.widget.TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }
      id = R.id.hint;
      android.widget.TextView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }
      id = R.id.pre;
      android.widget.TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }
      id = R.id.refresh;
      android.widget.TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }
      id = R.id.rotate;
      android.widget.TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }
      id = R.id.save;
      android.widget.TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }
      id = R.id.next;
      android.widget.TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }
      // The layout's root must be a RelativeLayout for this cast to hold.
      return new ActivityImageBrowseNewBinding((android.widget.RelativeLayout) rootView, f, c, m, b, h, i, k, l, g);
    }
    // getResourceName gives the id in package:type/entry form, so the message names the absent
    // view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
