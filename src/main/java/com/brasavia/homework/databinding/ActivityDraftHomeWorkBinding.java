/*
 * Binds activity_draft_home_work: a ConstraintLayout root with a header, the img_next and img_pre
 * image views, a back image, a DraftToolBarView, page and title text views, and a ViewPager2. bind
 * looks up all eight children in a fixed order, and each one is required. The first lookup that
 * fails stops the search, and its ID goes into the exception message. inflate only creates the
 * views, adds them to the parent when asked, and then calls bind.
 */
package com.brasavia.homework.databinding;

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
import androidx.viewpager2.widget.ViewPager2;

import com.brasavia.homework.dohomework.view.DraftToolBarView;

import resources.LayoutIds;
import resources.ViewIds;

public final class ActivityDraftHomeWorkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView imgPre;

  @NonNull
  public final ImageView ivBack;

  /**
   * Looked up in bind under the ID tool.
   */
  @NonNull
  public final DraftToolBarView toolBar;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so only bind creates instances. Each field is non-null once construction succeeds.
   */
  private ActivityDraftHomeWorkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHeader, @NonNull ImageView imgNext, @NonNull ImageView imgPre,
      @NonNull ImageView ivBack, @NonNull DraftToolBarView toolBar, @NonNull TextView tvPage,
      @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.imgNext = imgNext;
    this.imgPre = imgPre;
    this.ivBack = ivBack;
    this.toolBar = toolBar;
    this.tvPage = tvPage;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDraftHomeWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDraftHomeWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root is returned. Attaching happens through addView
    // and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_draft_home_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDraftHomeWorkBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run from cl_header to view_pager, and only the first missing view is reported. For
      // example, if both img_pre and tv_page are absent, the message names img_pre, because the
      // img_pre lookup fails first and breaks out before tv_page is checked.
      id = ViewIds.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = ViewIds.img_next;
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = ViewIds.img_pre;
      ImageView imgPre = ViewBindings.findChildViewById(rootView, id);
      if (imgPre == null) {
        break missingId;
      }

      id = ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // If a view with this ID exists but is not a DraftToolBarView, the assignment throws
      // ClassCastException rather than the missing-view error.
      id = ViewIds.tool;
      DraftToolBarView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ViewIds.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root must be a ConstraintLayout,
      // otherwise the cast throws.
      return new ActivityDraftHomeWorkBinding((ConstraintLayout) rootView, clHeader, imgNext,
          imgPre, ivBack, toolBar, tvPage, tvTitle, viewPager);
    }
    // The resource name of the failed ID makes the message readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
