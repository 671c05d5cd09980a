/*
 * Binds the views of one inflated item layout whose root is a SwipeLayout, and exposes them as
 * final fields: two ConstraintLayouts, a TextView named delete, a Guideline, three ImageViews and
 * four more TextViews. Callers either inflate through one of the inflate overloads, which end in
 * bind, or call bind directly on a view they already have. bind looks up each required child by ID
 * and constructs the binding only when every lookup succeeds. Otherwise it throws, naming the
 * first ID that was not found.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.word.swipelayout.SwipeLayout;

import app.res.Id;
import app.res.Layout;

public final class ItemWrongWordBookBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clWord;

  @NonNull
  public final TextView delete;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivCount;

  @NonNull
  public final ImageView ivRadio;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView tvCountSort;

  @NonNull
  public final TextView tvMean;

  @NonNull
  public final TextView tvWord;

  @NonNull
  public final TextView tvWordMore;

  private ItemWrongWordBookBinding(@NonNull SwipeLayout rootView, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clWord, @NonNull TextView delete, @NonNull Guideline guideline,
      @NonNull ImageView ivCount, @NonNull ImageView ivRadio, @NonNull ImageView ivSelect,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView tvCountSort, @NonNull TextView tvMean,
      @NonNull TextView tvWord, @NonNull TextView tvWordMore) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clWord = clWord;
    this.delete = delete;
    this.guideline = guideline;
    this.ivCount = ivCount;
    this.ivRadio = ivRadio;
    this.ivSelect = ivSelect;
    this.swipeLayout = swipeLayout;
    this.tvCountSort = tvCountSort;
    this.tvMean = tvMean;
    this.tvWord = tvWord;
    this.tvWordMore = tvWordMore;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWrongWordBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is created detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWrongWordBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so the parent only supplies layout
    // params, and the view is then added by hand. If attachToParent is true and parent is null,
    // addView throws.
    View root = inflater.inflate(Layout.item_wrong_word_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWrongWordBookBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id holding the ID just tried and breaks out of this block, so the
    // code after it reports exactly the first view not found. The order of the lookups decides
    // which view that is.
    missingId: {
      id = Id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = Id.cl_word;
      ConstraintLayout clWord = ViewBindings.findChildViewById(rootView, id);
      if (clWord == null) {
        break missingId;
      }

      id = Id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = Id.guideline_1;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = Id.iv_count;
      ImageView ivCount = ViewBindings.findChildViewById(rootView, id);
      if (ivCount == null) {
        break missingId;
      }

      id = Id.iv_radio;
      ImageView ivRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivRadio == null) {
        break missingId;
      }

      id = Id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // Not looked up, because the root itself is the swipe layout. This step can never take the
      // missing-ID path, but a root of another type throws ClassCastException here.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = Id.tv_count_sort;
      TextView tvCountSort = ViewBindings.findChildViewById(rootView, id);
      if (tvCountSort == null) {
        break missingId;
      }

      id = Id.tv_mean;
      TextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = Id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = Id.tv_word_more;
      TextView tvWordMore = ViewBindings.findChildViewById(rootView, id);
      if (tvWordMore == null) {
        break missingId;
      }

      return new ItemWrongWordBookBinding((SwipeLayout) rootView, clContent, clWord, delete,
          guideline, ivCount, ivRadio, ivSelect, swipeLayout, tvCountSort, tvMean, tvWord,
          tvWordMore);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
