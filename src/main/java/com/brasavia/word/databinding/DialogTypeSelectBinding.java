/*
 * Binds dialog_type_select to a selection container, a RecyclerView, title, message and question
 * texts, and cancel and confirm texts. bind resolves cl_select, rv_type_list, tv_cancle,
 * tv_learn_message, tv_learn_title, tv_select_ques and tv_sure in that order, and builds the
 * binding only if every one is found. The first missing view is reported by resource name in a
 * NullPointerException.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

public final class DialogTypeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clSelect;

  /**
   * The binding only finds this RecyclerView; any layout manager or adapter comes from the layout
   * or the caller.
   */
  @NonNull
  public final RecyclerView rvTypeList;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvLearnMessage;

  @NonNull
  public final TextView tvLearnTitle;

  @NonNull
  public final TextView tvSelectQues;

  @NonNull
  public final TextView tvSure;

  /**
   * Private; bind passes the views in the same order as the fields, each already checked for null.
   */
  private DialogTypeSelectBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clSelect, @NonNull RecyclerView rvTypeList,
      @NonNull TextView tvCancle, @NonNull TextView tvLearnMessage, @NonNull TextView tvLearnTitle,
      @NonNull TextView tvSelectQues, @NonNull TextView tvSure) {
    this.root = root;
    this.clSelect = clSelect;
    this.rvTypeList = rvTypeList;
    this.tvCancle = tvCancle;
    this.tvLearnMessage = tvLearnMessage;
    this.tvLearnTitle = tvLearnTitle;
    this.tvSelectQues = tvSelectQues;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout parameters and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, then added to parent by hand;
    // attachToParent set to true therefore requires a non-null parent.
    View root = inflater.inflate(Layout.dialog_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTypeSelectBinding bind(@NonNull View rootView) {
    // id outlives the labelled block so that the error message can name the lookup that failed.
    int id;
    missingId: {
      id = Id.cl_select;
      ConstraintLayout clSelect = ViewBindings.findChildViewById(rootView, id);
      if (clSelect == null) {
        break missingId;
      }

      id = Id.rv_type_list;
      // If rv_type_list is missing, clSelect has already been found, the text views after it are
      // never looked up, and the message names rv_type_list.
      RecyclerView rvTypeList = ViewBindings.findChildViewById(rootView, id);
      if (rvTypeList == null) {
        break missingId;
      }

      id = Id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = Id.tv_learn_message;
      TextView tvLearnMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnMessage == null) {
        break missingId;
      }

      id = Id.tv_learn_title;
      TextView tvLearnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnTitle == null) {
        break missingId;
      }

      id = Id.tv_select_ques;
      TextView tvSelectQues = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectQues == null) {
        break missingId;
      }

      id = Id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // Every argument is non-null at this point; the unchecked root cast needs a ConstraintLayout
      // root.
      return new DialogTypeSelectBinding((ConstraintLayout) rootView, clSelect, rvTypeList,
          tvCancle, tvLearnMessage, tvLearnTitle, tvSelectQues, tvSure);
    }
    // getResourceName gives the full name of the failed id, which is appended to the message
    // before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
