/*
 * Binds a review page item under a RelativeLayout root: a FrameLayout container, two LinearLayout
 * sections, a RecyclerView, a SuperTextView and a count TextView. inflate and inflateWithParent
 * inflate the layout and always delegate to bind. bind looks up the six children one by one and
 * stops at the first one missing. It builds the binding only when all are present. The fields are
 * final, so after bind returns they keep pointing at these exact views for the life of the
 * binding.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class ItemReviewPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout webviewContainer;

  @NonNull
  public final LinearLayout answerInfoLayout;

  @NonNull
  public final LinearLayout graspChooseLayout;

  @NonNull
  public final RecyclerView answerList;

  @NonNull
  public final SuperTextView expandAnswerText;

  @NonNull
  public final TextView answerCountText;

  private ItemReviewPageBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout webviewContainer, @NonNull LinearLayout answerInfoLayout,
      @NonNull LinearLayout graspChooseLayout, @NonNull RecyclerView answerList,
      @NonNull SuperTextView expandAnswerText, @NonNull TextView answerCountText) {
    this.rootView = rootView;
    this.webviewContainer = webviewContainer;
    this.answerInfoLayout = answerInfoLayout;
    this.graspChooseLayout = graspChooseLayout;
    this.answerList = answerList;
    this.expandAnswerText = expandAnswerText;
    this.answerCountText = answerCountText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewPageBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // attachToRoot is never passed to the inflater. The parent only shapes layout params, and the
    // root is attached by hand below when requested, which needs a non-null parent.
    View root = inflater.inflate(LayoutRes2.item_review_page, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewPageBinding bind(@NonNull View rootView) {
    int id;
    // Each break out of this block skips construction and goes straight to the error at the end,
    // carrying whatever id was last assigned.
    missingId: {
      id = IdRes2.fl_webview;
      FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      id = IdRes2.ll_answer_info;
      LinearLayout answerInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerInfoLayout == null) {
        break missingId;
      }

      id = IdRes2.ll_grasp_choose;
      LinearLayout graspChooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (graspChooseLayout == null) {
        break missingId;
      }

      // The RecyclerView is returned as found: nothing here sets an adapter or layout manager, so
      // the caller must set both before it shows rows.
      id = IdRes2.rv_answer_list;
      RecyclerView answerList = ViewBindings.findChildViewById(rootView, id);
      if (answerList == null) {
        break missingId;
      }

      id = IdRes2.stv_expand_answer;
      SuperTextView expandAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (expandAnswerText == null) {
        break missingId;
      }

      id = IdRes2.tv_answer_count;
      TextView answerCountText = ViewBindings.findChildViewById(rootView, id);
      if (answerCountText == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root type throws ClassCastException even
      // though every child was found.
      return new ItemReviewPageBinding((RelativeLayout) rootView, webviewContainer,
          answerInfoLayout, graspChooseLayout, answerList, expandAnswerText, answerCountText);
    }
    // Example: if ll_grasp_choose is missing, fl_webview and ll_answer_info have already been
    // found, id holds ll_grasp_choose, and that name is put into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemReviewPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: no parent for layout params and no attaching.
    return inflateWithParent(inflater, null, false);
  }
}
