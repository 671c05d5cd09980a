/*
 * Binds the fragment_home_work_list layout: inflate builds it, and bind collects the cl_title view
 * (wrapped in ItemCommonTitleViewBinding), a RecyclerView and a SwipeRefreshLayout. The binding is
 * returned only when all three are found. The root must be a LinearLayout, and the first id that
 * is absent ends binding with a NullPointerException that names it.
 */
package com.brasavia.lib_mutral_correct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutRes2;
import res.ViewIdRes;

public final class FragmentHomeWorkListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding over the cl_title view, not a view itself. Its children are resolved by
   * ItemCommonTitleViewBinding.bind.
   */
  @NonNull
  public final ItemCommonTitleViewBinding clTitle;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  private FragmentHomeWorkListBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonTitleViewBinding clTitle, @NonNull RecyclerView mRecyclerView,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.mRecyclerView = mRecyclerView;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWorkListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWorkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root is returned instead of parent. parent still supplies
    // LayoutParams, and a true flag requires a non-null parent.
    View root = inflater.inflate(LayoutRes2.fragment_home_work_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeWorkListBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      // Written before the lookup so that a break leaves id naming the view that was not found.
      id = ViewIdRes.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      ItemCommonTitleViewBinding clTitleBinding = ItemCommonTitleViewBinding.bind(clTitle);

      id = ViewIdRes.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // Found by id anywhere below the root, so this lookup works whether or not mRecyclerView is
      // nested inside it.
      id = ViewIdRes.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. Another root type throws ClassCastException after all
      // three lookups have passed.
      return new FragmentHomeWorkListBinding((LinearLayout) rootView, clTitleBinding, mRecyclerView,
          mSwipeRefreshLayout);
    }
    // Example: with mRecyclerView absent, id holds ViewIdRes.mRecyclerView, and the message ends
    // with the full name package:id/mRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
