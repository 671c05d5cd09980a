/*
 * Binds fragment_notication_child, a LinearLayout root holding a SwipeRefreshLayout and a
 * RecyclerView. Both inflate methods end in bind, which looks up swipe_container and then
 * rv_notice_list. It either returns a binding with both views set or throws an exception naming
 * the first id that is absent.
 */
package com.brasavia.lib_schoolmessage.databinding;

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
import com.brasavia.lib_schoolmessage.R;

/**
 * Binding for the fragment_notication_child layout: its root and the views swipeContainer, rvNoticeList.
 */
public final class FragmentNoticationChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final RecyclerView rvNoticeList;

  private FragmentNoticationChildBinding(@NonNull LinearLayout root,
      @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull RecyclerView rvNoticeList) {
    this.root = root;
    this.swipeContainer = swipeContainer;
    this.rvNoticeList = rvNoticeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentNoticationChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticationChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's own root; when asked, it is then
    // added to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_notication_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticationChildBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block leaves id at the lookup that failed; only a full pass through both
    // lookups reaches the return.
    missingId: {
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.rv_notice_list;
      RecyclerView rvNoticeList = ViewBindings.findChildViewById(rootView, id);
      if (rvNoticeList == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, or this cast throws.
      return new FragmentNoticationChildBinding((LinearLayout) rootView, swipeContainer, rvNoticeList);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
