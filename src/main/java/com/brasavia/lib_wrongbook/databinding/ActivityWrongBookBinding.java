/*
 * Wraps the activity_wrong_book layout so callers get its ConstraintLayout root and the fl_content
 * FrameLayout as typed fields instead of calling findViewById themselves. Both inflate overloads
 * lead into bind, which does the lookup and either returns a fully populated instance or throws,
 * so a constructed binding never holds a missing view.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class ActivityWrongBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout flContent;

  private ActivityWrongBookBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout flContent) {
    this.root = root;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityWrongBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWrongBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(LayoutRes2.activity_wrong_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWrongBookBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id keeps the value of the lookup in progress, so after the break it names the view that
      // was not found.
      id = IdRes2.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      return new ActivityWrongBookBinding((ConstraintLayout) rootView, flContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
