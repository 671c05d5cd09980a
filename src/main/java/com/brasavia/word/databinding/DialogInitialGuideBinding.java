/*
 * Binds dialog_initial_guide, whose root ConstraintLayout is exposed both through getRoot and as
 * the public clRoot field, to a guide container, a title text, a confirm text and a plain View.
 * bind casts the root first, then looks up cl_guide, tv_learn_title, tv_sure and view1 in order.
 * It throws a NullPointerException naming the first id it cannot find.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

public final class DialogInitialGuideBinding implements ViewBinding {
  /**
   * Named rootView here rather than root; it holds the same object as clRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public alias of the root, filled from the same view as rootView in bind.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clGuide;

  @NonNull
  public final TextView tvLearnTitle;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final View view1;

  private DialogInitialGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clGuide,
      @NonNull TextView tvLearnTitle, @NonNull TextView tvSure, @NonNull View view1) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clGuide = clGuide;
    this.tvLearnTitle = tvLearnTitle;
    this.tvSure = tvSure;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInitialGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInitialGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching, when asked for, happens by hand after inflation, so attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(Layout.dialog_initial_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInitialGuideBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of another type fails with ClassCastException
    // before a missing id could be reported.
    ConstraintLayout clRoot = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = Id.cl_guide;
      ConstraintLayout clGuide = ViewBindings.findChildViewById(rootView, id);
      if (clGuide == null) {
        break missingId;
      }

      id = Id.tv_learn_title;
      TextView tvLearnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnTitle == null) {
        break missingId;
      }

      id = Id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = Id.view1;
      // Last required lookup: a null here reports view1, even though the three earlier views were
      // found.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // clRoot is passed twice because the root fills both the rootView and clRoot slots.
      return new DialogInitialGuideBinding(clRoot, clRoot, clGuide, tvLearnTitle, tvSure, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
