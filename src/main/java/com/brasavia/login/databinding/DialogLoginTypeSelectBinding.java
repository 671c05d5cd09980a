/*
 * Binds the login-type selection dialog layout, giving typed access to its title, its cancel text
 * and the llContent LinearLayout. inflate creates the tree from
 * LayoutIds.dialog_login_type_select. bind then checks three children in order and throws with the
 * id of the first one that is missing.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginIds;

public final class DialogLoginTypeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * A child LinearLayout found by LoginIds.ll_content, distinct from root. The root itself is only
   * cast and is never searched for by id.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  private DialogLoginTypeSelectBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout llContent, @NonNull TextView tvCancel, @NonNull TextView tvTitle) {
    this.root = root;
    this.llContent = llContent;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogLoginTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params but does not attach. addView runs only for a true
    // attachToParent, and that case needs a non-null parent.
    View root = inflater.inflate(LayoutIds.dialog_login_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginTypeSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // Any failed lookup breaks out to the throw with id left at that lookup. Construction happens
    // only when all three lookups succeed.
    missingId: {
      id = LoginIds.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = LoginIds.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = LoginIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Here rootView is cast only after all three lookups succeed. A missing child is therefore
      // reported before a wrong root type would surface as ClassCastException.
      return new DialogLoginTypeSelectBinding((LinearLayout) rootView, llContent, tvCancel,
          tvTitle);
    }
    // Example: with ll_content present and tv_cancel absent, the second lookup breaks. id equals
    // LoginIds.tv_cancel, and the message names that resource even if tv_title is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
