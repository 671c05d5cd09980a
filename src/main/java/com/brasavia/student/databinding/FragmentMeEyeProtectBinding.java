/*
 * Gives typed access to the fragment_me_eye_protect layout, a ConstraintLayout root with one
 * SwitchCompat. Either inflate overload builds the tree and calls bind. bind casts the root, finds
 * sw_eye_protect by ID and returns a binding whose container and root fields share the same view.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabelia.student.R;

public final class FragmentMeEyeProtectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SwitchCompat eyeProtectSwitch;

  private FragmentMeEyeProtectBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout container, @NonNull SwitchCompat eyeProtectSwitch) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.eyeProtectSwitch = eyeProtectSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMeEyeProtectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeEyeProtectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so its layout parameters apply without attaching;
    // the explicit addView follows only on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_me_eye_protect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeEyeProtectBinding bind(@NonNull View rootView) {
    int id;
    // With one required child, the block has a single exit: a missing switch breaks out, and the
    // thrown NullPointerException carries sw_eye_protect's full resource name.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = R.id.sw_eye_protect;
      SwitchCompat eyeProtectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (eyeProtectSwitch == null) {
        break missingId;
      }

      return new FragmentMeEyeProtectBinding((ConstraintLayout) rootView, container, eyeProtectSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
