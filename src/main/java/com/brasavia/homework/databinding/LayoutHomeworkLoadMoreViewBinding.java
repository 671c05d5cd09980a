/*
 * Binds the layout_homework_load_more_view layout, a FrameLayout root with six children. Those
 * children are two FrameLayouts, a LinearLayout, a ProgressBar and two TextViews, and each is
 * exposed as a final field. The inflate overloads create the view tree and pass its root to bind.
 * bind checks that every ID is present under that root and builds the binding through the private
 * constructor. Callers work with the fields, for example switching the three container views
 * between the end, fail and loading views, while getRoot returns the FrameLayout that is added to
 * a parent.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class LayoutHomeworkLoadMoreViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Like the other child fields, this is a view found by ID beneath the root and never the root
   * itself. It is non-null once the constructor has run, because bind stops before construction if
   * any lookup fails.
   */
  @NonNull
  public final FrameLayout loadMoreLoadEndView;

  @NonNull
  public final FrameLayout loadMoreLoadFailView;

  @NonNull
  public final LinearLayout loadMoreLoadingView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView tvPrompt;

  private LayoutHomeworkLoadMoreViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadMoreLoadEndView, @NonNull FrameLayout loadMoreLoadFailView,
      @NonNull LinearLayout loadMoreLoadingView, @NonNull ProgressBar loadingProgress,
      @NonNull TextView loadingText, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.loadMoreLoadEndView = loadMoreLoadEndView;
    this.loadMoreLoadFailView = loadMoreLoadFailView;
    this.loadMoreLoadingView = loadMoreLoadingView;
    this.loadingProgress = loadingProgress;
    this.loadingText = loadingText;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeworkLoadMoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and false. The root is then built without
    // parent LayoutParams and left detached, for the caller to add later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeworkLoadMoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams from parent while still
    // returning the FrameLayout root. That root is what bind must cast.
    View root = inflater.inflate(LayoutIds.layout_homework_load_more_view, parent, false);
    if (attachToParent) {
      // The root is added manually only when asked. With attachToParent true and parent given, it
      // joins parent with the LayoutParams prepared above.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeworkLoadMoreViewBinding bind(@NonNull View rootView) {
    int id;
    // Each required child is checked in turn, and a null result breaks out of the labelled block.
    // id then names the failing view for the message after the block. No partial binding is ever
    // returned.
    missingId: {
      id = ViewIds.load_more_load_end_view;
      FrameLayout loadMoreLoadEndView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoadEndView == null) {
        break missingId;
      }

      id = ViewIds.load_more_load_fail_view;
      FrameLayout loadMoreLoadFailView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoadFailView == null) {
        break missingId;
      }

      id = ViewIds.load_more_loading_view;
      LinearLayout loadMoreLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoadingView == null) {
        break missingId;
      }

      id = ViewIds.loading_progress;
      // The assignment casts the result to ProgressBar. A different view type under
      // loading_progress throws ClassCastException instead of the missing-ID exception.
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = ViewIds.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = ViewIds.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      // bind requires the given root to be a FrameLayout. Any other root type fails this cast with
      // ClassCastException after all six children were found.
      return new LayoutHomeworkLoadMoreViewBinding((FrameLayout) rootView, loadMoreLoadEndView,
          loadMoreLoadFailView, loadMoreLoadingView, loadingProgress, loadingText, tvPrompt);
    }
    // getResourceName turns the numeric ID kept from the failed lookup into its resource name, so
    // the exception text shows which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
