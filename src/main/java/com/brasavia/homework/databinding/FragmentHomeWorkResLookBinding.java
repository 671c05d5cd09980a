/*
 * Binds the LayoutIds.fragment_home_work_res_look layout: a ConstraintLayout root holding a header
 * view, two SuperTextViews and a ViewPagerFixed. It resolves the same four IDs as the res-comment
 * binding, but without an included layout, and stores two of them under field names that differ
 * from their IDs. inflate builds the tree and delegates to bind. bind either returns an instance
 * whose fields are all non-null or throws NullPointerException naming the first ID not found.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.ViewPagerFixed;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentHomeWorkResLookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with ID rl_title, so renaming this field does not change which view is
   * looked up.
   */
  @NonNull
  public final CommonHeaderView headerView;

  /**
   * Filled from stv_indicator despite its field name.
   */
  @NonNull
  public final SuperTextView indicatorText;

  @NonNull
  public final SuperTextView stvRotate;

  @NonNull
  public final ViewPagerFixed viewPager;

  private FragmentHomeWorkResLookBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonHeaderView headerView, @NonNull SuperTextView indicatorText,
      @NonNull SuperTextView stvRotate, @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.indicatorText = indicatorText;
    this.stvRotate = stvRotate;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWorkResLookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWorkResLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout parameters; the view is added below. Passing true with a null
    // parent throws at addView.
    View root = inflater.inflate(LayoutIds.fragment_home_work_res_look, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeWorkResLookBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error below.
    int id;
    // Lookups run rl_title, stv_indicator, stv_rotate, view_pager, and the first null breaks out.
    // If stv_rotate and view_pager are both missing, the error names stv_rotate.
    missingId: {
      id = ViewIds.rl_title;
      CommonHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.stv_indicator;
      SuperTextView indicatorText = ViewBindings.findChildViewById(rootView, id);
      if (indicatorText == null) {
        break missingId;
      }

      id = ViewIds.stv_rotate;
      SuperTextView stvRotate = ViewBindings.findChildViewById(rootView, id);
      if (stvRotate == null) {
        break missingId;
      }

      id = ViewIds.view_pager;
      ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new FragmentHomeWorkResLookBinding((ConstraintLayout) rootView, headerView, indicatorText,
          stvRotate, viewPager);
    }
    // id is still set to the failing lookup, so the message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
