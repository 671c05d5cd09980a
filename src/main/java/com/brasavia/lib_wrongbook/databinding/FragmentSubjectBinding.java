/*
 * Binds the fragment_subject layout, exposing its ConstraintLayout root twice (through getRoot and
 * as the public layout field), plus a header, two ImageViews and a RecyclerView. bind performs the
 * root cast first and then four id lookups, building the binding only after all of them succeed.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class FragmentSubjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Refers to the same object as root, so changes made through layout are changes to the view
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final CommonHeaderView commonTitle;

  @NonNull
  public final ImageView ivSlogan;

  @NonNull
  public final ImageView ivSlogan2;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentSubjectBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout layout, @NonNull CommonHeaderView commonTitle,
      @NonNull ImageView ivSlogan, @NonNull ImageView ivSlogan2,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.layout = layout;
    this.commonTitle = commonTitle;
    this.ivSlogan = ivSlogan;
    this.ivSlogan2 = ivSlogan2;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes2.fragment_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubjectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is also exposed as a bound field.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Because the root cast comes before any lookup, a root of another type throws
      // ClassCastException before any missing child can be reported.
      id = IdRes2.common_title;
      CommonHeaderView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = IdRes2.iv_slogan;
      ImageView ivSlogan = ViewBindings.findChildViewById(rootView, id);
      if (ivSlogan == null) {
        break missingId;
      }

      // iv_slogan and iv_slogan2 are separate ids checked in this order, so when both are missing
      // the message names iv_slogan.
      id = IdRes2.iv_slogan2;
      ImageView ivSlogan2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSlogan2 == null) {
        break missingId;
      }

      // mRecyclerView is the same id name used by the list and dialog layouts. The lookup is
      // scoped to this rootView's children, so a view with that id in another tree is not picked
      // up.
      id = IdRes2.mRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is cast again here, so the root and layout arguments are the same instance.
      return new FragmentSubjectBinding((ConstraintLayout) rootView, layout, commonTitle, ivSlogan,
          ivSlogan2, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
