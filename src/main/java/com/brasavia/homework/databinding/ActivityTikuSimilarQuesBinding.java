/*
 * Binds the activity_tiku_similar_ques layout: previous, next and submit buttons, a custom
 * keyboard, a bottom bar, a switch group, the header, an empty-state tip view, a question title
 * and a FixedViewPager. inflate builds the tree and hands its root to bind, which resolves ten
 * children by id in a fixed order. Only when every one exists is the holder built around the
 * RelativeLayout root; the first absent id stops binding and is named in the thrown
 * NullPointerException.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dotikuhomework.view.FixedViewPager;

import resources.LayoutIds;
import resources.ViewIds;

public final class ActivityTikuSimilarQuesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final Button btnLast;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CustomKeyboardView customKeyboard;

  @NonNull
  public final FrameLayout flBottomBar;

  @NonNull
  public final RelativeLayout groupSwitch;

  /**
   * Filled from the view with id mHeaderView.
   */
  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final NoDataTipView noDataTipView;

  @NonNull
  public final TextView tvQuesTitle;

  @NonNull
  public final FixedViewPager viewPager;

  private ActivityTikuSimilarQuesBinding(@NonNull RelativeLayout root, @NonNull Button btnLast,
      @NonNull Button btnNext, @NonNull Button btnSubmit,
      @NonNull CustomKeyboardView customKeyboard, @NonNull FrameLayout flBottomBar,
      @NonNull RelativeLayout groupSwitch, @NonNull CommonHeaderView headerView,
      @NonNull NoDataTipView noDataTipView, @NonNull TextView tvQuesTitle,
      @NonNull FixedViewPager viewPager) {
    this.root = root;
    this.btnLast = btnLast;
    this.btnNext = btnNext;
    this.btnSubmit = btnSubmit;
    this.customKeyboard = customKeyboard;
    this.flBottomBar = flBottomBar;
    this.groupSwitch = groupSwitch;
    this.headerView = headerView;
    this.noDataTipView = noDataTipView;
    this.tvQuesTitle = tvQuesTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTikuSimilarQuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params here since attachToRoot is false; the separate addView
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_tiku_similar_ques, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTikuSimilarQuesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run from btn_last to viewPager; e.g. if custom_keyboard is absent, the three
      // buttons were already found but fl_bottom_bar and the later ids are never searched, and
      // custom_keyboard is the id reported.
      id = ViewIds.btn_last;
      Button btnLast = ViewBindings.findChildViewById(rootView, id);
      if (btnLast == null) {
        break missingId;
      }

      id = ViewIds.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = ViewIds.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ViewIds.custom_keyboard;
      CustomKeyboardView customKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (customKeyboard == null) {
        break missingId;
      }

      id = ViewIds.fl_bottom_bar;
      FrameLayout flBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (flBottomBar == null) {
        break missingId;
      }

      id = ViewIds.group_switch;
      RelativeLayout groupSwitch = ViewBindings.findChildViewById(rootView, id);
      if (groupSwitch == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      CommonHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.noDataTipView;
      NoDataTipView noDataTipView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTipView == null) {
        break missingId;
      }

      id = ViewIds.tv_ques_title;
      TextView tvQuesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuesTitle == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      // The last lookup; the FixedViewPager field comes from the view with id viewPager.
      FixedViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned a view, so every public field is non-null; the
      // cast assumes a RelativeLayout root.
      return new ActivityTikuSimilarQuesBinding((RelativeLayout) rootView, btnLast, btnNext,
          btnSubmit, customKeyboard, flBottomBar, groupSwitch, headerView, noDataTipView,
          tvQuesTitle, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message holds the full resource name of the id that broke out of the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityTikuSimilarQuesBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }
}
