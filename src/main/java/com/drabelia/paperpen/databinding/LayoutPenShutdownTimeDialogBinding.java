/*
 * Gives typed access to the views of the layout_pen_shutdown_time_dialog layout. inflate builds
 * the tree without attaching it, adds it to the parent only when asked, and hands the root to
 * bind. bind finds the edit field and the two text views by id and keeps them with the
 * LinearLayout root. A binding exists only when all three views are found; otherwise bind throws,
 * naming the first missing id.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drabelia.paperpen.R;

/**
 * Binding for the layout_pen_shutdown_time_dialog layout.
 */
public final class LayoutPenShutdownTimeDialogBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.EditText edtShutdownTime;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvSure;

  private LayoutPenShutdownTimeDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.EditText edtShutdownTime, @NonNull android.widget.TextView tvCancel, @NonNull android.widget.TextView tvSure) {
    this.rootView = rootView;
    this.edtShutdownTime = edtShutdownTime;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPenShutdownTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPenShutdownTimeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, because inflate with attach set would return the
    // parent, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.layout_pen_shutdown_time_dialog, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPenShutdownTimeDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id that failed, and the message
    // below reports that id.
    missingId: {
      id = R.id.edt_shutdown_time;
      android.widget.EditText edtShutdownTime = ViewBindings.findChildViewById(rootView, id);
      if (edtShutdownTime == null) {
        break missingId;
      }
      id = R.id.tv_cancel;
      android.widget.TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.tv_sure;
      android.widget.TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }
      // The layout's root must be a LinearLayout for this cast to hold.
      return new LayoutPenShutdownTimeDialogBinding((android.widget.LinearLayout) rootView, edtShutdownTime, tvCancel, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
