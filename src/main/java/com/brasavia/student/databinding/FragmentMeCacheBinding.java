/*
 * Wraps the fragment_me_cache layout: a ConstraintLayout root that also serves as container, plus
 * a TextView for the cache size. inflate builds the view tree and delegates to bind. bind requires
 * tv_cache_size and throws with its resource name when it is absent.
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

public final class FragmentMeCacheBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView cacheSizeText;

  private FragmentMeCacheBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout container, @NonNull TextView cacheSizeText) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.cacheSizeText = cacheSizeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMeCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout parameters; when attachToParent is true
    // the root is added below, and a null parent would throw there.
    View root = inflater.inflate(R.layout.fragment_me_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeCacheBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root that is not a ConstraintLayout fails with ClassCastException
      // before any lookup; container and rootLayout end up as the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = R.id.tv_cache_size;
      TextView cacheSizeText = ViewBindings.findChildViewById(rootView, id);
      if (cacheSizeText == null) {
        break missingId;
      }

      return new FragmentMeCacheBinding((ConstraintLayout) rootView, container, cacheSizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
