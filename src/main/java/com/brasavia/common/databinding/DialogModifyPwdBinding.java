/*
 * Holds typed references to the views of the dialog_modify_pwd layout: a close icon, three
 * password fields and a submit button under a LinearLayout root. Callers either use inflate, which
 * builds the view tree and passes its root to bind, or call bind on a view that is already
 * inflated. bind looks up each required child by id and builds the binding only when all of them
 * are found, so a returned binding never holds a null view.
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
 * Binding for the dialog_modify_pwd layout.
 */
public final class DialogModifyPwdBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * This is the same object as the root view, because bind casts rootView itself instead of
   * looking up a child, so getRoot() and viewRoot return one view.
   */
  @NonNull
  public final android.widget.LinearLayout viewRoot;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.EditText etOldPassword;

  @NonNull
  public final android.widget.EditText etNewPassword;

  @NonNull
  public final android.widget.EditText etReNewPassword;

  @NonNull
  public final android.widget.Button btnModifyPassword;

  private DialogModifyPwdBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout viewRoot, @NonNull android.widget.ImageView ivClose, @NonNull android.widget.EditText etOldPassword, @NonNull android.widget.EditText etNewPassword, @NonNull android.widget.EditText etReNewPassword, @NonNull android.widget.Button btnModifyPassword) {
    this.rootView = rootView;
    this.viewRoot = viewRoot;
    this.ivClose = ivClose;
    this.etOldPassword = etOldPassword;
    this.etNewPassword = etNewPassword;
    this.etReNewPassword = etReNewPassword;
    this.btnModifyPassword = btnModifyPassword;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifyPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false even when the caller asks to attach, so the
    // parent only supplies layout params. The root is then added by hand below, which means
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.dialog_modify_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModifyPwdBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a view is missing the labelled break leaves id naming
    // that view. With several views missing, the first one in this order is reported. A root that
    // is not a LinearLayout fails with ClassCastException before any lookup runs.
    missingId: {
      android.widget.LinearLayout viewRoot = (android.widget.LinearLayout) rootView;
      id = R.id.iv_close;
      android.widget.ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.et_old_password;
      android.widget.EditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }
      id = R.id.et_new_password;
      android.widget.EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }
      id = R.id.et_re_new_password;
      android.widget.EditText etReNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etReNewPassword == null) {
        break missingId;
      }
      id = R.id.btn_modify_password;
      android.widget.Button btnModifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyPassword == null) {
        break missingId;
      }
      return new DialogModifyPwdBinding((android.widget.LinearLayout) rootView, viewRoot, ivClose, etOldPassword, etNewPassword, etReNewPassword, btnModifyPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
