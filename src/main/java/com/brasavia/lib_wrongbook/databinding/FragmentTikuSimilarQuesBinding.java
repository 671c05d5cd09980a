/*
 * Binds the fragment_tiku_similar_ques layout, whose RelativeLayout root holds btn_last, btn_next
 * and btn_submit TextViews, a header, a CustomKeyboardView, a nested RelativeLayout group_switch,
 * an ll_content LinearLayout, a title TextView and a ViewPager2. inflate creates the tree and bind
 * resolves the nine children in the order they are declared. The result is either a complete
 * binding or an exception, so callers can wire the buttons and the pager without null checks.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomKeyboardView;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class FragmentTikuSimilarQuesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView btnLast;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final CommonHeaderView commonTitle;

  @NonNull
  public final CustomKeyboardView customKeyboard;

  /**
   * A second RelativeLayout inside the root, found by group_switch and distinct from root.
   */
  @NonNull
  public final RelativeLayout groupSwitch;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvQuesTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentTikuSimilarQuesBinding(@NonNull RelativeLayout root, @NonNull TextView btnLast,
      @NonNull TextView btnNext, @NonNull TextView btnSubmit,
      @NonNull CommonHeaderView commonTitle, @NonNull CustomKeyboardView customKeyboard,
      @NonNull RelativeLayout groupSwitch, @NonNull LinearLayout llContent,
      @NonNull TextView tvQuesTitle, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.btnLast = btnLast;
    this.btnNext = btnNext;
    this.btnSubmit = btnSubmit;
    this.commonTitle = commonTitle;
    this.customKeyboard = customKeyboard;
    this.groupSwitch = groupSwitch;
    this.llContent = llContent;
    this.tvQuesTitle = tvQuesTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTikuSimilarQuesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params, so it keeps none until some
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTikuSimilarQuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching, so the return value is always the
    // inflated root. The manual addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(LayoutRes2.fragment_tiku_similar_ques, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTikuSimilarQuesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes2.btn_last;
      // Each result's type is inferred from the declared local, so a view under this id that is
      // not a TextView fails with ClassCastException here, not with the missing-view exception.
      TextView btnLast = ViewBindings.findChildViewById(rootView, id);
      if (btnLast == null) {
        break missingId;
      }

      id = IdRes2.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = IdRes2.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = IdRes2.common_title;
      CommonHeaderView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = IdRes2.custom_keyboard;
      CustomKeyboardView customKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (customKeyboard == null) {
        break missingId;
      }

      id = IdRes2.group_switch;
      RelativeLayout groupSwitch = ViewBindings.findChildViewById(rootView, id);
      if (groupSwitch == null) {
        break missingId;
      }

      id = IdRes2.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = IdRes2.tv_ques_title;
      TextView tvQuesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuesTitle == null) {
        break missingId;
      }

      // This id is viewPager, unlike the mViewPager id in the review layout, and the view found
      // must be a ViewPager2.
      id = IdRes2.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentTikuSimilarQuesBinding((RelativeLayout) rootView, btnLast, btnNext,
          btnSubmit, commonTitle, customKeyboard, groupSwitch, llContent, tvQuesTitle, viewPager);
    }
    // Example: with btn_last through group_switch present but ll_content absent, id holds
    // IdRes2.ll_content, so the exception names ll_content and tv_ques_title and viewPager are not
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
