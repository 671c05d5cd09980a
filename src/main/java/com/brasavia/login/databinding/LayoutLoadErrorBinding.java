/*
 * Binds the layout_load_error layout, whose FrameLayout root also serves as the container field,
 * along with two text views for reload and refresh. Both inflate overloads inflate detached, add
 * the view to the parent only when asked, and then call bind. bind finds the two text views by id
 * and throws with the name of the first one that is missing.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginIds;

public final class LayoutLoadErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView reloadTv;

  @NonNull
  public final TextView tvRefresh;

  private LayoutLoadErrorBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView reloadTv, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.container = container;
    this.reloadTv = reloadTv;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the returned root equal to the
    // layout root. If attachToParent is true, a null parent makes addView throw.
    View root = inflater.inflate(LayoutIds.layout_load_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadErrorBinding bind(@NonNull View rootView) {
    // The root itself is the container, so no lookup is made for it. A root that is not a
    // FrameLayout fails here with ClassCastException, before any child lookup.
    FrameLayout container = (FrameLayout) rootView;

    int id;
    missingId: {
      // id tracks the lookup in progress so the error message can name the missing view.
      id = LoginIds.reload_tv;
      TextView reloadTv = ViewBindings.findChildViewById(rootView, id);
      if (reloadTv == null) {
        break missingId;
      }

      id = LoginIds.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      return new LayoutLoadErrorBinding((FrameLayout) rootView, container, reloadTv, tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
