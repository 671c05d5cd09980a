/*
 * Binds the fragment_me_version layout, a ConstraintLayout root with one TextView for the version
 * name, to typed fields. The inflate overloads create the tree and pass it to bind. bind requires
 * tv_versionName and returns a binding whose container is the root itself.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabelia.student.R;

public final class FragmentMeVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView versionNameText;

  private FragmentMeVersionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout container, @NonNull TextView versionNameText) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.versionNameText = versionNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMeVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so parent only shapes layout parameters; the
    // addView below runs on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_me_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeVersionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as container, and this cast throws ClassCastException before the lookup
      // if the root is another type.
      ConstraintLayout container = (ConstraintLayout) rootView;
      // If this lookup returns null, the block is left with id still set to tv_versionName, so the
      // error message names that resource.
      id = R.id.tv_versionName;
      TextView versionNameText = ViewBindings.findChildViewById(rootView, id);
      if (versionNameText == null) {
        break missingId;
      }

      return new FragmentMeVersionBinding((ConstraintLayout) rootView, container, versionNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
