/*
 * Binds the fragment_list layout, exposing a header, a RecyclerView, a SwipeRefreshLayout and an
 * included block under cl_select_title as its own ItemSelectTitleViewBinding. bind resolves each
 * child in turn and nests the included block's binding, so callers reach its inner views through
 * clSelectTitle rather than directly.
 */
package com.brasavia.lib_wrongbook.databinding;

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

import com.brasavia.common.view.CommonHeaderView;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Not a view but the binding built from the view found under cl_select_title.
   */
  @NonNull
  public final ItemSelectTitleViewBinding clSelectTitle;

  @NonNull
  public final CommonHeaderView commonTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentListBinding(@NonNull LinearLayout root,
      @NonNull ItemSelectTitleViewBinding clSelectTitle, @NonNull CommonHeaderView commonTitle,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.root = root;
    this.clSelectTitle = clSelectTitle;
    this.commonTitle = commonTitle;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes2.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes2.cl_select_title;
      // Looked up as a plain View because only its presence is checked here; the view is then
      // handed to ItemSelectTitleViewBinding.bind.
      View clSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (clSelectTitle == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it raises surfaces
      // before common_title and the others are checked.
      ItemSelectTitleViewBinding binding_clSelectTitle = ItemSelectTitleViewBinding.bind(clSelectTitle);

      id = IdRes2.common_title;
      CommonHeaderView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      // The field names differ from the ids: mRecyclerView fills recyclerView and
      // mSwipeRefreshLayout fills swipeRefresh, so renaming either id in the layout must be
      // matched here.
      id = IdRes2.mRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = IdRes2.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentListBinding((LinearLayout) rootView, binding_clSelectTitle, commonTitle,
          recyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
