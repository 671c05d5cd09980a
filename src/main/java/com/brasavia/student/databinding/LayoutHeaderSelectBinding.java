/*
 * Binds the views of the layout_header_select layout to typed fields: a CommonHeaderView, a
 * ConstraintLayout, an image view, a RecyclerView and a text view, all under a LinearLayout root.
 * inflate creates the layout and passes its root to bind. bind finds each child by id in a fixed
 * order and builds the instance only when all five exist; otherwise it throws an exception naming
 * the missing id.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.drabelia.student.R;

public final class LayoutHeaderSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonHeaderView chHeader;

  @NonNull
  public final ConstraintLayout clAvatar;

  @NonNull
  public final ImageView ivSelectAvatar;

  @NonNull
  public final RecyclerView rvSelect;

  @NonNull
  public final TextView tvSure;

  private LayoutHeaderSelectBinding(@NonNull LinearLayout rootView,
      @NonNull CommonHeaderView chHeader, @NonNull ConstraintLayout clAvatar,
      @NonNull ImageView ivSelectAvatar, @NonNull RecyclerView rvSelect, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.chHeader = chHeader;
    this.clAvatar = clAvatar;
    this.ivSelectAvatar = ivSelectAvatar;
    this.rvSelect = rvSelect;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting a non-null parent supply
    // layout params. Attaching happens once, below.
    View root = inflater.inflate(R.layout.layout_header_select, parent, false);
    // When attachToParent is true, the parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderSelectBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the error after the block reports the id that failed.
    int id;
    missingId: {
      id = R.id.ch_header;
      CommonHeaderView chHeader = ViewBindings.findChildViewById(rootView, id);
      if (chHeader == null) {
        break missingId;
      }

      id = R.id.cl_avatar;
      ConstraintLayout clAvatar = ViewBindings.findChildViewById(rootView, id);
      if (clAvatar == null) {
        break missingId;
      }

      id = R.id.iv_select_avatar;
      ImageView ivSelectAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAvatar == null) {
        break missingId;
      }

      id = R.id.rv_select;
      // The RecyclerView is only bound as a view here; this class sets no adapter or layout
      // manager on it.
      RecyclerView rvSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvSelect == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new LayoutHeaderSelectBinding((LinearLayout) rootView, chHeader, clAvatar,
          ivSelectAvatar, rvSelect, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
