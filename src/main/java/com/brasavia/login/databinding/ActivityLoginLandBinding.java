/*
 * Typed view holder for the landscape login layout, LayoutIds.activity_login_land. Its fields and
 * flow match ActivityLoginBinding except that there is no tvSwitchLogin, so code shared between
 * the two cannot rely on that view here. inflate passes the new tree to bind, which resolves six
 * children in order and throws on the first one that is missing.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginIds;

public final class ActivityLoginLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Same object as root; bind fills both from one cast of rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final ImageView ivLogoApp;

  @NonNull
  public final SuperTextView tvCheckUpdate;

  @NonNull
  public final SuperTextView tvNetworkAuth;

  @NonNull
  public final SuperTextView tvNetworkSetting;

  @NonNull
  public final TextView tvVersion;

  private ActivityLoginLandBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout fragmentContent,
      @NonNull ImageView ivLogoApp, @NonNull SuperTextView tvCheckUpdate,
      @NonNull SuperTextView tvNetworkAuth, @NonNull SuperTextView tvNetworkSetting,
      @NonNull TextView tvVersion) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.fragmentContent = fragmentContent;
    this.ivLogoApp = ivLogoApp;
    this.tvCheckUpdate = tvCheckUpdate;
    this.tvNetworkAuth = tvNetworkAuth;
    this.tvNetworkSetting = tvNetworkSetting;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityLoginLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root suitable layout params without attaching it. addView follows
    // only for a true attachToParent, which then requires a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_login_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginLandBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // A break from any failed lookup jumps past the constructor to the throw. An instance
    // therefore always has all six children set.
    missingId: {
      // Casting first means a root of the wrong type fails with ClassCastException before any
      // lookup is tried.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = LoginIds.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = LoginIds.iv_logo_app;
      ImageView ivLogoApp = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoApp == null) {
        break missingId;
      }

      id = LoginIds.tv_check_update;
      SuperTextView tvCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpdate == null) {
        break missingId;
      }

      id = LoginIds.tv_network_auth;
      SuperTextView tvNetworkAuth = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkAuth == null) {
        break missingId;
      }

      id = LoginIds.tv_network_setting;
      SuperTextView tvNetworkSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkSetting == null) {
        break missingId;
      }

      id = LoginIds.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ActivityLoginLandBinding((ConstraintLayout) rootView, contentLayout,
          fragmentContent, ivLogoApp, tvCheckUpdate, tvNetworkAuth, tvNetworkSetting, tvVersion);
    }
    // Example: if every view exists except tv_version, the first five lookups succeed and the
    // sixth breaks with id equal to LoginIds.tv_version. That resource name then appears in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
