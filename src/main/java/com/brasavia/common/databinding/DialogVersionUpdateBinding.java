/*
 * Binds the dialog_version_update layout: a header image, a close icon, a message text and an
 * update text inside a LinearLayout root. inflate creates the tree and hands it to bind. bind
 * fetches each child by id and throws as soon as one is absent, so a binding that is returned
 * carries all four views.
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
 * Binding for the dialog_version_update layout.
 */
public final class DialogVersionUpdateBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView ivHeader;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.TextView tvMsg;

  @NonNull
  public final android.widget.TextView tvUpdate;

  private DialogVersionUpdateBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivHeader, @NonNull android.widget.ImageView ivClose, @NonNull android.widget.TextView tvMsg, @NonNull android.widget.TextView tvUpdate) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.ivClose = ivClose;
    this.tvMsg = tvMsg;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build the root's layout params from
    // the parent without adding it. The addView below then attaches it only when asked, and it
    // needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.dialog_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_header;
      android.widget.ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }
      id = R.id.iv_close;
      android.widget.ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.tv_msg;
      android.widget.TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }
      id = R.id.tv_update;
      android.widget.TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }
      // The cast to LinearLayout happens only here, after all four lookups have succeeded. A root
      // of another type that also lacks a child therefore reports the missing id, not a
      // ClassCastException.
      return new DialogVersionUpdateBinding((android.widget.LinearLayout) rootView, ivHeader, ivClose, tvMsg, tvUpdate);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing tv_msg is
    // reported by that name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
