/*
 * Typed holder for the portrait login-form layout: the logo, the header, two InputView fields, two
 * RelativeLayout regions, and the forget-password and login texts. inflate builds the tree from
 * LayoutIds.fragment_datedu_login. bind resolves eight children in a fixed order and throws for
 * the first one that is absent. Unlike FragmentDateduLoginLandBinding, it also requires rl_center
 * and tv_forget_password, so the two bindings accept different layouts.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginIds;
import com.brasavia.login.view.InputView;

public final class FragmentDateduLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Same object as root; bind fills both from one cast of rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final InputView llNameInput;

  @NonNull
  public final InputView llPsdInput;

  @NonNull
  public final CommonHeaderView mCommonHeaderView;

  @NonNull
  public final RelativeLayout rlCenter;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvLogin;

  private FragmentDateduLoginBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView ivLogo,
      @NonNull InputView llNameInput, @NonNull InputView llPsdInput,
      @NonNull CommonHeaderView mCommonHeaderView, @NonNull RelativeLayout rlCenter,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvForgetPassword,
      @NonNull TextView tvLogin) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.ivLogo = ivLogo;
    this.llNameInput = llNameInput;
    this.llPsdInput = llPsdInput;
    this.mCommonHeaderView = mCommonHeaderView;
    this.rlCenter = rlCenter;
    this.rlTitle = rlTitle;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDateduLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDateduLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater produce layout params for the root without adding it. The
    // addView below runs only for a true attachToParent and then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_datedu_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDateduLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // A break from any failed lookup skips the constructor and reaches the throw, with id naming
    // that lookup. An instance always has all eight children set.
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing child can be reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = LoginIds.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = LoginIds.ll_NameInput;
      InputView llNameInput = ViewBindings.findChildViewById(rootView, id);
      if (llNameInput == null) {
        break missingId;
      }

      id = LoginIds.ll_PsdInput;
      InputView llPsdInput = ViewBindings.findChildViewById(rootView, id);
      if (llPsdInput == null) {
        break missingId;
      }

      id = LoginIds.mCommonHeaderView;
      CommonHeaderView mCommonHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (mCommonHeaderView == null) {
        break missingId;
      }

      // Required here but not in FragmentDateduLoginLandBinding. A layout without rl_center can
      // bind there but throws at this step.
      id = LoginIds.rl_center;
      RelativeLayout rlCenter = ViewBindings.findChildViewById(rootView, id);
      if (rlCenter == null) {
        break missingId;
      }

      id = LoginIds.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // Also absent from the landscape form binding. A layout without tv_forget_password throws
      // here after all earlier lookups have passed.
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

      return new FragmentDateduLoginBinding((ConstraintLayout) rootView, contentLayout, ivLogo,
          llNameInput, llPsdInput, mCommonHeaderView, rlCenter, rlTitle, tvForgetPassword, tvLogin);
    }
    // Example: if the first six lookups succeed and tv_forget_password is missing, id equals
    // LoginIds.tv_forget_password. getResourceName turns that id into the full resource name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
