/*
 * Binds the find-password layout's seven required child views and its ConstraintLayout root to
 * public final fields. inflate and inflateAndAttach both produce a root and pass it to bind, the
 * single place where an instance is made, so each binding holds every child. bind looks the
 * children up by id in a fixed order and throws NullPointerException naming the first one that is
 * absent.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public final class FragmentFindPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtCheckCode;

  @NonNull
  public final LinearLayout llCheckCode;

  @NonNull
  public final InputView llPhoneNum;

  @NonNull
  public final CommonHeaderView rlTitle;

  @NonNull
  public final TextView tvGetCheckCode;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPhone;

  private FragmentFindPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtCheckCode, @NonNull LinearLayout llCheckCode,
      @NonNull InputView llPhoneNum, @NonNull CommonHeaderView rlTitle,
      @NonNull TextView tvGetCheckCode, @NonNull TextView tvNext, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.edtCheckCode = edtCheckCode;
    this.llCheckCode = llCheckCode;
    this.llPhoneNum = llPhoneNum;
    this.rlTitle = rlTitle;
    this.tvGetCheckCode = tvGetCheckCode;
    this.tvNext = tvNext;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindPasswordBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but never attached by the inflater, so attaching happens
    // only through addView below. attachToParent true with a null parent fails there with
    // NullPointerException.
    View root = inflater.inflate(LayoutIds.fragment_find_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before every lookup so that, on a break, it still holds the id that was not
      // found; only the first missing view in this order is reported.
      id = LoginIds.edt_CheckCode;
      EditText edtCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCheckCode == null) {
        break missingId;
      }

      id = LoginIds.ll_CheckCode;
      LinearLayout llCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (llCheckCode == null) {
        break missingId;
      }

      id = LoginIds.ll_PhoneNum;
      InputView llPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneNum == null) {
        break missingId;
      }

      id = LoginIds.rl_title;
      CommonHeaderView rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = LoginIds.tv_Get_CheckCode;
      TextView tvGetCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCheckCode == null) {
        break missingId;
      }

      id = LoginIds.tv_Next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = LoginIds.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // All seven lookups succeeded; the cast requires the root to be a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new FragmentFindPasswordBinding((ConstraintLayout) rootView, edtCheckCode, llCheckCode,
          llPhoneNum, rlTitle, tvGetCheckCode, tvNext, tvPhone);
    }
    // The resource name, rather than the raw integer id, goes into the message, so the failure
    // identifies the view by its id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentFindPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays unattached; the caller must
    // add getRoot() to the hierarchy itself.
    return inflateAndAttach(inflater, null, false);
  }
}
