/*
 * Binds a login layout whose root is a RelativeLayout: the root and eight children found by id are
 * held in public final fields. inflate goes through inflateAndAttach, which inflates and calls
 * bind. bind is the only caller of the private constructor and throws NullPointerException naming
 * the first missing child. The rlRoot field is not a lookup but the root itself, so it and
 * getRoot() return the same object.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

public final class FragmentNjeduLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ConstraintLayout llInfo;

  @NonNull
  public final LinearLayout llRefresh;

  @NonNull
  public final TextView loginTip;

  @NonNull
  public final CommonHeaderView commonHeaderView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvUserInfo;

  private FragmentNjeduLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull ConstraintLayout llInfo, @NonNull LinearLayout llRefresh,
      @NonNull TextView loginTip, @NonNull CommonHeaderView commonHeaderView,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlRoot, @NonNull TextView tvUserInfo) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.llInfo = llInfo;
    this.llRefresh = llRefresh;
    this.loginTip = loginTip;
    this.commonHeaderView = commonHeaderView;
    this.rlContent = rlContent;
    this.rlTitle = rlTitle;
    this.rlRoot = rlRoot;
    this.tvUserInfo = tvUserInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNjeduLoginBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent but not attached, so layout params come from parent while attachment is
    // left to addView below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_njedu_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNjeduLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and each first stores its id, so the exception names the
      // earliest child absent from the tree.
      id = LoginIds.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = LoginIds.ll_info;
      ConstraintLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = LoginIds.ll_refresh;
      LinearLayout llRefresh = ViewBindings.findChildViewById(rootView, id);
      if (llRefresh == null) {
        break missingId;
      }

      id = LoginIds.login_tip;
      TextView loginTip = ViewBindings.findChildViewById(rootView, id);
      if (loginTip == null) {
        break missingId;
      }

      // Looked up under the mCommonHeaderView id, which differs from the field name
      // commonHeaderView.
      id = LoginIds.mCommonHeaderView;
      CommonHeaderView commonHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderView == null) {
        break missingId;
      }

      id = LoginIds.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = LoginIds.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // There is no lookup and no id change here: the root itself is cast, so this step cannot
      // trigger the break. A root that is not a RelativeLayout throws ClassCastException before
      // tv_user_info is checked.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = LoginIds.tv_user_info;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      // Every lookup succeeded. rootView and rlRoot are the same object, passed twice so that both
      // getRoot() and the public field expose it.
      return new FragmentNjeduLoginBinding((RelativeLayout) rootView, btnLogin, llInfo, llRefresh,
          loginTip, commonHeaderView, rlContent, rlTitle, rlRoot, tvUserInfo);
    }
    // Reached only via break, with id naming the lookup that returned null; its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentNjeduLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
}
