/*
 * Binds the edit-password layout: the view tree is inflated or handed in, its required children
 * are looked up by id, and the references are kept in public final fields so callers avoid
 * repeated lookups. inflate delegates to inflateAndAttach, which inflates and passes the root to
 * bind. bind is the only caller of the private constructor, so every instance holds all eight
 * children and a ConstraintLayout root; otherwise construction fails with an exception naming the
 * first missing view.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class FragmentEditPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final InputView llPasswordOne;

  @NonNull
  public final InputView llPasswordTwo;

  @NonNull
  public final CommonHeaderView rlTitle;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvRealName;

  @NonNull
  public final TextView tvUserName;

  private FragmentEditPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUserInfo, @NonNull ImageView ivHeader,
      @NonNull InputView llPasswordOne, @NonNull InputView llPasswordTwo,
      @NonNull CommonHeaderView rlTitle, @NonNull TextView tvFinish, @NonNull TextView tvRealName,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.clUserInfo = clUserInfo;
    this.ivHeader = ivHeader;
    this.llPasswordOne = llPasswordOne;
    this.llPasswordTwo = llPasswordTwo;
    this.rlTitle = rlTitle;
    this.tvFinish = tvFinish;
    this.tvRealName = tvRealName;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPasswordBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent lets the root pick up layout params from it, while false
    // keeps it detached. Attaching is done separately below, so parent must be non-null whenever
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.fragment_edit_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so this order decides which view is reported: with
      // cl_user_info present and iv_header absent, the block exits with id equal to
      // LoginIds.iv_header.
      id = LoginIds.cl_user_info;
      ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = LoginIds.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = LoginIds.ll_Password_One;
      InputView llPasswordOne = ViewBindings.findChildViewById(rootView, id);
      if (llPasswordOne == null) {
        break missingId;
      }

      id = LoginIds.ll_Password_Two;
      InputView llPasswordTwo = ViewBindings.findChildViewById(rootView, id);
      if (llPasswordTwo == null) {
        break missingId;
      }

      id = LoginIds.rl_title;
      CommonHeaderView rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = LoginIds.tv_Finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = LoginIds.tv_real_name;
      TextView tvRealName = ViewBindings.findChildViewById(rootView, id);
      if (tvRealName == null) {
        break missingId;
      }

      id = LoginIds.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views. The root cast comes after them, so a
      // root that is not a ConstraintLayout and also lacks a child reports the missing child, not
      // a ClassCastException.
      return new FragmentEditPasswordBinding((ConstraintLayout) rootView, clUserInfo, ivHeader,
          llPasswordOne, llPasswordTwo, rlTitle, tvFinish, tvRealName, tvUserName);
    }
    // Only reached through a break, so id is the lookup that returned null; the numeric id is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
}
