/*
 * Holds typed references to the views of the fragment_export_ques layout: a header, an email
 * EditText with its ShadowLayout, the rv_mouth list, three SuperTextView content choices, a year
 * selector and several text labels. inflate creates the view tree and hands it to bind, which
 * resolves fourteen children in a fixed order and builds the binding only when all are present.
 * Callers can therefore use any public field without null checks. The layout's ids and view
 * classes must stay in step with the types declared here.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.ShadowLayout;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class FragmentExportQuesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CommonHeaderView commonTitle;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final RecyclerView rvMouth;

  @NonNull
  public final ShadowLayout shadowEmail;

  @NonNull
  public final ShadowLayout shadowGrasp;

  @NonNull
  public final ShadowLayout shadowMouth;

  @NonNull
  public final SuperTextView stvContentAll;

  @NonNull
  public final SuperTextView stvContentGrasp;

  @NonNull
  public final SuperTextView stvContentUnGrasp;

  @NonNull
  public final SuperTextView stvYearSelect;

  @NonNull
  public final TextView tvExport;

  @NonNull
  public final TextView tvQuesContentText;

  @NonNull
  public final TextView tvQuesExportText;

  @NonNull
  public final TextView tvQuesTimeText;

  /**
   * Private so that instances come only from bind, which makes sure every argument was found under
   * the same root.
   */
  private FragmentExportQuesBinding(@NonNull ConstraintLayout root,
      @NonNull CommonHeaderView commonTitle, @NonNull EditText edtEmail,
      @NonNull RecyclerView rvMouth, @NonNull ShadowLayout shadowEmail,
      @NonNull ShadowLayout shadowGrasp, @NonNull ShadowLayout shadowMouth,
      @NonNull SuperTextView stvContentAll, @NonNull SuperTextView stvContentGrasp,
      @NonNull SuperTextView stvContentUnGrasp, @NonNull SuperTextView stvYearSelect,
      @NonNull TextView tvExport, @NonNull TextView tvQuesContentText,
      @NonNull TextView tvQuesExportText, @NonNull TextView tvQuesTimeText) {
    this.root = root;
    this.commonTitle = commonTitle;
    this.edtEmail = edtEmail;
    this.rvMouth = rvMouth;
    this.shadowEmail = shadowEmail;
    this.shadowGrasp = shadowGrasp;
    this.shadowMouth = shadowMouth;
    this.stvContentAll = stvContentAll;
    this.stvContentGrasp = stvContentGrasp;
    this.stvContentUnGrasp = stvContentUnGrasp;
    this.stvYearSelect = stvYearSelect;
    this.tvExport = tvExport;
    this.tvQuesContentText = tvQuesContentText;
    this.tvQuesExportText = tvQuesExportText;
    this.tvQuesTimeText = tvQuesTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentExportQuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportQuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent lets the root pick up layout params suited to that container
    // even when it is not attached. With attachToParent true the parent must be non-null, because
    // addView is called on it directly.
    View root = inflater.inflate(LayoutRes2.fragment_export_ques, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportQuesBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last assigned value survives the break and
    // feeds the error message.
    int id;
    missingId: {
      id = IdRes2.common_title;
      // findChildViewById is generic, so the result is cast to CommonHeaderView on assignment; a
      // view of another class under this id throws ClassCastException rather than returning null.
      CommonHeaderView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      // Lookups run in declaration order and stop at the first miss. If common_title is found but
      // edt_email is not, id still holds IdRes2.edt_email when the break runs, and only that id is
      // reported even if later views are also absent.
      id = IdRes2.edt_email;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = IdRes2.rv_mouth;
      RecyclerView rvMouth = ViewBindings.findChildViewById(rootView, id);
      if (rvMouth == null) {
        break missingId;
      }

      id = IdRes2.shadow_email;
      ShadowLayout shadowEmail = ViewBindings.findChildViewById(rootView, id);
      if (shadowEmail == null) {
        break missingId;
      }

      id = IdRes2.shadow_grasp;
      ShadowLayout shadowGrasp = ViewBindings.findChildViewById(rootView, id);
      if (shadowGrasp == null) {
        break missingId;
      }

      id = IdRes2.shadow_mouth;
      ShadowLayout shadowMouth = ViewBindings.findChildViewById(rootView, id);
      if (shadowMouth == null) {
        break missingId;
      }

      id = IdRes2.stv_content_all;
      SuperTextView stvContentAll = ViewBindings.findChildViewById(rootView, id);
      if (stvContentAll == null) {
        break missingId;
      }

      id = IdRes2.stv_content_grasp;
      SuperTextView stvContentGrasp = ViewBindings.findChildViewById(rootView, id);
      if (stvContentGrasp == null) {
        break missingId;
      }

      id = IdRes2.stv_content_un_grasp;
      SuperTextView stvContentUnGrasp = ViewBindings.findChildViewById(rootView, id);
      if (stvContentUnGrasp == null) {
        break missingId;
      }

      id = IdRes2.stv_year_select;
      SuperTextView stvYearSelect = ViewBindings.findChildViewById(rootView, id);
      if (stvYearSelect == null) {
        break missingId;
      }

      id = IdRes2.tv_export;
      TextView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
        break missingId;
      }

      id = IdRes2.tv_ques_content_text;
      TextView tvQuesContentText = ViewBindings.findChildViewById(rootView, id);
      if (tvQuesContentText == null) {
        break missingId;
      }

      id = IdRes2.tv_ques_export_text;
      TextView tvQuesExportText = ViewBindings.findChildViewById(rootView, id);
      if (tvQuesExportText == null) {
        break missingId;
      }

      id = IdRes2.tv_ques_time_text;
      TextView tvQuesTimeText = ViewBindings.findChildViewById(rootView, id);
      if (tvQuesTimeText == null) {
        break missingId;
      }

      // Reaching here means all fourteen lookups succeeded; the root cast assumes a
      // ConstraintLayout root.
      return new FragmentExportQuesBinding((ConstraintLayout) rootView, commonTitle, edtEmail,
          rvMouth, shadowEmail, shadowGrasp, shadowMouth, stvContentAll, stvContentGrasp,
          stvContentUnGrasp, stvYearSelect, tvExport, tvQuesContentText, tvQuesExportText,
          tvQuesTimeText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
