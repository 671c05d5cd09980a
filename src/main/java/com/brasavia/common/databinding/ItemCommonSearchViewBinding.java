/*
 * Binds the item_common_search_view layout: a search icon, the search text field, a clear icon and
 * a cancel text inside a LinearLayout root. inflate builds the tree and passes its root to bind.
 * bind resolves the four children by id in a fixed order and throws a NullPointerException naming
 * the first id it cannot find.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brasavia.common.R;

/**
 * Binding for the item_common_search_view layout.
 */
public final class ItemCommonSearchViewBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView ivRealSearch;

  @NonNull
  public final android.widget.EditText edtTxtSearch;

  @NonNull
  public final android.widget.ImageView ivClear;

  @NonNull
  public final android.widget.TextView tvCancel;

  private ItemCommonSearchViewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivRealSearch, @NonNull android.widget.EditText edtTxtSearch, @NonNull android.widget.ImageView ivClear, @NonNull android.widget.TextView tvCancel) {
    this.rootView = rootView;
    this.ivRealSearch = ivRealSearch;
    this.edtTxtSearch = edtTxtSearch;
    this.ivClear = ivClear;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_ attributes against,
    // so the code that adds this view supplies its sizing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonSearchViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_common_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonSearchViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so the break out of this block leaves id pointing at
    // the view that was not found. For example, if iv_Clear is absent, the message names iv_Clear,
    // and tv_cancel is never looked up.
    missingId: {
      id = R.id.iv_real_search;
      android.widget.ImageView ivRealSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivRealSearch == null) {
        break missingId;
      }
      // The R.id constants are used exactly as spelled in the layout. A renamed android:id changes
      // the constant, and this lookup must change with it.
      id = R.id.edtTxt_search;
      android.widget.EditText edtTxtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtSearch == null) {
        break missingId;
      }
      id = R.id.iv_Clear;
      android.widget.ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }
      id = R.id.tv_cancel;
      android.widget.TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      return new ItemCommonSearchViewBinding((android.widget.LinearLayout) rootView, ivRealSearch, edtTxtSearch, ivClear, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
