/*
 * Binds the activity_home_work_fill_eva layout: a LinearLayout root with six required children.
 * These are a ConstraintLayout with ID cl_custom_eng, a CustomKeyboardView, an EditText, a
 * FrameLayout with ID fl_webview, a CommonHeaderView and a TalriMexSetAnswerWebView. inflate
 * creates the views, adds them to the parent when asked, and calls bind. bind looks up the
 * children in a fixed order. The first one not found ends the search, and the exception names its
 * ID.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.dohomework.talrimex.view.TalriMexSetAnswerWebView;

import resources.LayoutIds;
import resources.ViewIds;

public final class ActivityHomeWorkTalriMexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clCustomEng;

  @NonNull
  public final CustomKeyboardView customKeyboard;

  @NonNull
  public final EditText edtInput;

  @NonNull
  public final FrameLayout flWebview;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final TalriMexSetAnswerWebView webView;

  /**
   * Private, so only bind creates instances. All six child fields are non-null once construction
   * succeeds.
   */
  private ActivityHomeWorkTalriMexBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clCustomEng, @NonNull CustomKeyboardView customKeyboard,
      @NonNull EditText edtInput, @NonNull FrameLayout flWebview,
      @NonNull CommonHeaderView headerView, @NonNull TalriMexSetAnswerWebView webView) {
    this.rootView = rootView;
    this.clCustomEng = clCustomEng;
    this.customKeyboard = customKeyboard;
    this.edtInput = edtInput;
    this.flWebview = flWebview;
    this.headerView = headerView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeWorkTalriMexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeWorkTalriMexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is activity_home_work_fill_eva. It is inflated without attaching, and
    // attachToParent is honoured through addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_home_work_fill_eva, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeWorkTalriMexBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so a break leaves it naming the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run from cl_custom_eng to mWebView. For example, if both edt_input and mHeaderView
      // are missing, the message names edt_input, because that lookup fails first.
      id = ViewIds.cl_custom_eng;
      ConstraintLayout clCustomEng = ViewBindings.findChildViewById(rootView, id);
      if (clCustomEng == null) {
        break missingId;
      }

      id = ViewIds.custom_keyboard;
      // A view with this ID that is not a CustomKeyboardView throws ClassCastException rather than
      // the missing-view error.
      CustomKeyboardView customKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (customKeyboard == null) {
        break missingId;
      }

      id = ViewIds.edt_input;
      EditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = ViewIds.fl_webview;
      FrameLayout flWebview = ViewBindings.findChildViewById(rootView, id);
      if (flWebview == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      CommonHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.mWebView;
      // The web view is looked up under mWebView, while the header uses mHeaderView.
      TalriMexSetAnswerWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root must be a LinearLayout, otherwise the
      // cast throws.
      return new ActivityHomeWorkTalriMexBinding((LinearLayout) rootView, clCustomEng, customKeyboard,
          edtInput, flWebview, headerView, webView);
    }
    // The resource name of the failed ID makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
