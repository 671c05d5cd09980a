/*
 * Binds the activity_modify_password layout, exposing a text view used as the submit control,
 * three password EditTexts and the header as typed fields. Both inflate overloads build the tree
 * and pass its root to bind. bind fetches each child by id in a fixed order and either builds the
 * holder with the RelativeLayout root or stops at the first missing id and throws with that id's
 * resource name.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;

import resources.LayoutIds;
import resources.ViewIds;

public final class ActivityModifyPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView btnModifyPassword;

  @NonNull
  public final EditText etCnewpassword;

  @NonNull
  public final EditText etNewpassword;

  @NonNull
  public final EditText etOldpassword;

  @NonNull
  public final CommonHeaderView rlTitle;

  private ActivityModifyPasswordBinding(@NonNull RelativeLayout root,
      @NonNull TextView btnModifyPassword, @NonNull EditText etCnewpassword,
      @NonNull EditText etNewpassword, @NonNull EditText etOldpassword,
      @NonNull CommonHeaderView rlTitle) {
    this.root = root;
    this.btnModifyPassword = btnModifyPassword;
    this.etCnewpassword = etCnewpassword;
    this.etNewpassword = etNewpassword;
    this.etOldpassword = etOldpassword;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while leaving attachToRoot false lets it supply layout params without
    // adding the view; the attach below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_modify_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run btn_modify_password, et_cnewpassword, et_newpassword, et_oldpassword,
    // rl_title; e.g. if et_newpassword and rl_title are both absent, the break happens with id set
    // to et_newpassword and rl_title is never searched.
    missingId: {
      id = ViewIds.btn_modify_password;
      TextView btnModifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyPassword == null) {
        break missingId;
      }

      id = ViewIds.et_cnewpassword;
      EditText etCnewpassword = ViewBindings.findChildViewById(rootView, id);
      if (etCnewpassword == null) {
        break missingId;
      }

      id = ViewIds.et_newpassword;
      EditText etNewpassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewpassword == null) {
        break missingId;
      }

      id = ViewIds.et_oldpassword;
      EditText etOldpassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldpassword == null) {
        break missingId;
      }

      id = ViewIds.rl_title;
      CommonHeaderView rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so every field of the holder is non-null;
      // the cast assumes the inflated root is a RelativeLayout.
      return new ActivityModifyPasswordBinding((RelativeLayout) rootView, btnModifyPassword,
          etCnewpassword, etNewpassword, etOldpassword, rlTitle);
    }
    // getResourceName turns the int id into its full resource name so the message identifies the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }
}
