/*
 * Wraps the inflated auth layout so callers reach its root, the included load-error section and
 * the WebView through typed fields instead of repeated id lookups. Both inflate overloads build
 * the view tree and pass it to bind, which resolves each child and constructs the instance. bind
 * can also be called directly on a tree that already exists.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginIds;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LayoutLoadErrorBinding layoutLoadError;

  @NonNull
  public final WebView webView;

  private ActivityAuthBinding(@NonNull ConstraintLayout root,
      @NonNull LayoutLoadErrorBinding layoutLoadError, @NonNull WebView webView) {
    this.root = root;
    this.layoutLoadError = layoutLoadError;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets the inflater give the root layout params that suit that parent
    // without adding it to the parent. Attaching happens on the next line only when asked, and a
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    missingId: {
      id = LoginIds.layout_load_error;
      View layoutLoadError = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadError == null) {
        break missingId;
      }
      // The found view gets its own nested binding, so its children are reached through
      // layoutLoadError rather than through fields of this class.
      LayoutLoadErrorBinding binding_layoutLoadError = LayoutLoadErrorBinding.bind(layoutLoadError);

      id = LoginIds.mWebView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityAuthBinding((ConstraintLayout) rootView, binding_layoutLoadError, webView
          );
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, a
    // missing WebView leaves id equal to LoginIds.mWebView, and getResourceName turns that into
    // the full resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
