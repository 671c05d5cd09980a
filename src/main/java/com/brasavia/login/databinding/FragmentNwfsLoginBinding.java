/*
 * Binds a login layout with a ConstraintLayout root and eleven required children to public final
 * fields. inflate and inflateAndAttach produce the root and pass it to bind, which is the only
 * caller of the private constructor. bind looks up the children by id in a fixed order and throws
 * NullPointerException naming the first absent one, so any binding it returns holds every
 * reference.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginIds;
import com.brasavia.login.view.InputView;

public final class FragmentNwfsLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(); it is the exact view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the guideline2 id, not from an id matching this field's name.
   */
  @NonNull
  public final Guideline loginGuideline;

  @NonNull
  public final ImageView ivLoginBg;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final InputView llNameInput;

  @NonNull
  public final LinearLayout llPsd;

  @NonNull
  public final InputView llPsdInput;

  @NonNull
  public final CommonHeaderView rlTitle;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final AppCompatTextView tvLoginTitle;

  @NonNull
  public final ConstraintLayout viewInputBg;

  private FragmentNwfsLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline loginGuideline, @NonNull ImageView ivLoginBg, @NonNull ImageView ivLogo,
      @NonNull InputView llNameInput, @NonNull LinearLayout llPsd, @NonNull InputView llPsdInput,
      @NonNull CommonHeaderView rlTitle, @NonNull TextView tvForgetPassword,
      @NonNull TextView tvLogin, @NonNull AppCompatTextView tvLoginTitle,
      @NonNull ConstraintLayout viewInputBg) {
    this.rootView = rootView;
    this.loginGuideline = loginGuideline;
    this.ivLoginBg = ivLoginBg;
    this.ivLogo = ivLogo;
    this.llNameInput = llNameInput;
    this.llPsd = llPsd;
    this.llPsdInput = llPsdInput;
    this.rlTitle = rlTitle;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLogin = tvLogin;
    this.tvLoginTitle = tvLoginTitle;
    this.viewInputBg = viewInputBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNwfsLoginBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching is deferred to addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragment_nwfs_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing child still throws even though the root may
    // already be in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNwfsLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores its id before the lookup, so when the block is left, id holds the view
      // that was not found. With guideline2 present and iv_login_bg absent, the message names
      // iv_login_bg.
      id = LoginIds.guideline2;
      Guideline loginGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginGuideline == null) {
        break missingId;
      }

      id = LoginIds.iv_login_bg;
      ImageView ivLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginBg == null) {
        break missingId;
      }

      id = LoginIds.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view with this id but another type fails with
      // ClassCastException at this assignment, not with the missing-view error.
      id = LoginIds.ll_NameInput;
      InputView llNameInput = ViewBindings.findChildViewById(rootView, id);
      if (llNameInput == null) {
        break missingId;
      }

      id = LoginIds.ll_Psd;
      LinearLayout llPsd = ViewBindings.findChildViewById(rootView, id);
      if (llPsd == null) {
        break missingId;
      }

      id = LoginIds.ll_PsdInput;
      InputView llPsdInput = ViewBindings.findChildViewById(rootView, id);
      if (llPsdInput == null) {
        break missingId;
      }

      id = LoginIds.rl_title;
      CommonHeaderView rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = LoginIds.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = LoginIds.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = LoginIds.tv_LoginTitle;
      AppCompatTextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = LoginIds.view_input_bg;
      ConstraintLayout viewInputBg = ViewBindings.findChildViewById(rootView, id);
      if (viewInputBg == null) {
        break missingId;
      }

      // Reached only after all eleven lookups; the cast of rootView throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentNwfsLoginBinding((ConstraintLayout) rootView, loginGuideline, ivLoginBg,
          ivLogo, llNameInput, llPsd, llPsdInput, rlTitle, tvForgetPassword, tvLogin, tvLoginTitle,
          viewInputBg);
    }
    // Converts the failing numeric id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentNwfsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root receives no parent layout params and is left for the caller to attach
    // via getRoot().
    return inflateAndAttach(inflater, null, false);
  }
}
