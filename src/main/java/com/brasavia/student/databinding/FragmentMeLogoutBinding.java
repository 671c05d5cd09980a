/*
 * Binds the fragment_me_logout layout, a FrameLayout root holding one SuperTextView title, to
 * typed fields. inflate produces the view tree and hands it to bind. bind uses the root as
 * container, requires tv_title, and raises a NullPointerException naming it when the lookup
 * returns null.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.drabelia.student.R;

public final class FragmentMeLogoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SuperTextView titleText;

  private FragmentMeLogoutBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout container,
      @NonNull SuperTextView titleText) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMeLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; a true attachToParent then adds the root to it,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_me_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeLogoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root here must be a FrameLayout, or this cast throws ClassCastException; container and
      // rootLayout are the same view.
      FrameLayout container = (FrameLayout) rootView;
      id = R.id.tv_title;
      SuperTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentMeLogoutBinding((FrameLayout) rootView, container, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
