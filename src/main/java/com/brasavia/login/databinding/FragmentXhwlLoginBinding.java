/*
 * Binds a login layout's ConstraintLayout root and eleven required children to public final
 * fields. inflate and inflateAndAttach produce the root and pass it to bind. bind alone calls the
 * private constructor, after finding every child by id in a fixed order. When a child is absent,
 * bind throws NullPointerException with that view's resource name, and no binding is created.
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

public final class FragmentXhwlLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view found under the guideline2 id; the field name and the id name differ.
   */
  @NonNull
  public final Guideline loginGuideline;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivOpenClose;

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

  private FragmentXhwlLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline loginGuideline, @NonNull ImageView ivLogo, @NonNull ImageView ivOpenClose,
      @NonNull InputView llNameInput, @NonNull LinearLayout llPsd, @NonNull InputView llPsdInput,
      @NonNull CommonHeaderView rlTitle, @NonNull TextView tvForgetPassword,
      @NonNull TextView tvLogin, @NonNull AppCompatTextView tvLoginTitle,
      @NonNull ConstraintLayout viewInputBg) {
    this.rootView = rootView;
    this.loginGuideline = loginGuideline;
    this.ivLogo = ivLogo;
    this.ivOpenClose = ivOpenClose;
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
  public static FragmentXhwlLoginBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params.
    // Attachment happens only through addView below, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragment_xhwl_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentXhwlLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Every step writes id before looking up, which lets the exit from the block carry the
      // failing id. With guideline2 and iv_logo found but iv_open_close absent, the message names
      // iv_open_close.
      id = LoginIds.guideline2;
      Guideline loginGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginGuideline == null) {
        break missingId;
      }

      id = LoginIds.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = LoginIds.iv_open_close;
      // The lookup is generic, so a view with this id that is not an ImageView fails with
      // ClassCastException here rather than with the missing-view error.
      ImageView ivOpenClose = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenClose == null) {
        break missingId;
      }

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

      // All eleven children were found. The root cast here throws ClassCastException when the root
      // is not a ConstraintLayout, after every child check has passed.
      return new FragmentXhwlLoginBinding((ConstraintLayout) rootView, loginGuideline, ivLogo,
          ivOpenClose, llNameInput, llPsd, llPsdInput, rlTitle, tvForgetPassword, tvLogin,
          tvLoginTitle, viewInputBg);
    }
    // Reached only by break; the numeric id is mapped to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentXhwlLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root has no parent layout params and the caller
    // must place getRoot() in the hierarchy.
    return inflateAndAttach(inflater, null, false);
  }
}
