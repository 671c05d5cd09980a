/*
 * Binds land_fragment_subject, a ConstraintLayout root with three count TextViews and a
 * RecyclerView. Its layout and ids come from LayoutRes2 and IdRes2 rather than a module R class.
 * inflate builds the tree, and bind finds tv_total_count, tv_pass_count, tv_no_pass_count and
 * rv_subject in that order. A binding therefore either holds all four views or is not created, and
 * the exception names the first id that is missing.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

/**
 * Binding for land_fragment_subject: the week's wrong-question counts and the subject grid.
 */
public final class LandFragmentSubjectBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the inflated layout root itself, cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTotalCount;

  @NonNull
  public final TextView tvPassCount;

  @NonNull
  public final TextView tvNoPassCount;

  @NonNull
  public final RecyclerView rvSubject;

  private LandFragmentSubjectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTotalCount, @NonNull TextView tvPassCount,
      @NonNull TextView tvNoPassCount, @NonNull RecyclerView rvSubject) {
    this.rootView = rootView;
    this.tvTotalCount = tvTotalCount;
    this.tvPassCount = tvPassCount;
    this.tvNoPassCount = tvNoPassCount;
    this.rvSubject = rvSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandFragmentSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandFragmentSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the returned view is the layout root and bind can cast it;
    // attaching, when asked, happens below and needs a non-null parent.
    View root = inflater.inflate(LayoutRes2.land_fragment_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandFragmentSubjectBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the lookup that failed, so later views are not searched once one is
    // missing.
    missingId: {
      id = IdRes2.tv_total_count;
      TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = IdRes2.tv_pass_count;
      TextView tvPassCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPassCount == null) {
        break missingId;
      }

      id = IdRes2.tv_no_pass_count;
      TextView tvNoPassCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPassCount == null) {
        break missingId;
      }

      id = IdRes2.rv_subject;
      RecyclerView rvSubject = ViewBindings.findChildViewById(rootView, id);
      if (rvSubject == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type fails here.
      return new LandFragmentSubjectBinding((ConstraintLayout) rootView, tvTotalCount, tvPassCount,
          tvNoPassCount, rvSubject);
    }
    // The numeric id is turned into its resource name, so a missing tv_pass_count is reported by
    // name, with its resource package and type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
