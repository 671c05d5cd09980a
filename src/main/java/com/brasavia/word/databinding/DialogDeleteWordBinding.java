/*
 * Binds dialog_delete_word to its cancel, title and confirm texts. bind finds tv_cancle,
 * tv_delete_title and tv_sure in that order and returns a binding only when all three exist;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

public final class DialogDeleteWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvDeleteTitle;

  @NonNull
  public final TextView tvSure;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private DialogDeleteWordBinding(@NonNull ConstraintLayout root, @NonNull TextView tvCancle,
      @NonNull TextView tvDeleteTitle, @NonNull TextView tvSure) {
    this.root = root;
    this.tvCancle = tvCancle;
    this.tvDeleteTitle = tvDeleteTitle;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogDeleteWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching is requested; the root is then added to
    // parent by hand, which needs a non-null parent.
    View root = inflater.inflate(Layout.dialog_delete_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteWordBinding bind(@NonNull View rootView) {
    int id;
    // Example: if tv_cancle is found but tv_delete_title is not, the block breaks with id set to
    // tv_delete_title, and tv_sure is never looked up.
    missingId: {
      id = Id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = Id.tv_delete_title;
      TextView tvDeleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTitle == null) {
        break missingId;
      }

      id = Id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout root must be a ConstraintLayout.
      return new DialogDeleteWordBinding((ConstraintLayout) rootView, tvCancle, tvDeleteTitle,
          tvSure);
    }
    // The full resource name of the failed id is appended to the message before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
