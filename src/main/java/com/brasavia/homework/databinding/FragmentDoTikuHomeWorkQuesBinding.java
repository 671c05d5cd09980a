/*
 * Wraps the fragment_do_tiku_home_work_ques layout and exposes seventeen of its child views as
 * typed final fields. inflate builds the view tree and passes its root to bind. bind looks up each
 * child by ID in declaration order and stops at the first one it cannot find, throwing an
 * exception that names it. When every child is found with the expected type, they go with the
 * RelativeLayout root to the private constructor, so no field of a constructed binding is null.
 * The fields mix layouts, buttons, text views, a RecyclerView, a ProgressBar, a
 * CustomKeyboardView, a FixedViewPager and two plain Views.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dotikuhomework.view.FixedViewPager;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentDoTikuHomeWorkQuesBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as RelativeLayout, which is distinct from the nested
   * RelativeLayout held in rlTopTitle.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RecyclerView bigRecyclerView;

  @NonNull
  public final Button btnLast;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ConstraintLayout clChange;

  @NonNull
  public final CustomKeyboardView customKeyboard;

  @NonNull
  public final Group groupSwitch;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final NoDataTipView noDataTipView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlTopTitle;

  @NonNull
  public final TextView tvAnswerCard;

  @NonNull
  public final TextView tvQuesNum;

  @NonNull
  public final TextView tvQuesTitle;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final View viewH;

  @NonNull
  public final FixedViewPager viewPager;

  @NonNull
  public final View viewV;

  /**
   * Private; bind is the only caller and passes the seventeen children in field declaration order,
   * each already checked for null.
   */
  private FragmentDoTikuHomeWorkQuesBinding(@NonNull RelativeLayout root,
      @NonNull RecyclerView bigRecyclerView, @NonNull Button btnLast, @NonNull Button btnNext,
      @NonNull ConstraintLayout clChange, @NonNull CustomKeyboardView customKeyboard,
      @NonNull Group groupSwitch, @NonNull CommonHeaderView headerView,
      @NonNull NoDataTipView noDataTipView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlTopTitle, @NonNull TextView tvAnswerCard,
      @NonNull TextView tvQuesNum, @NonNull TextView tvQuesTitle, @NonNull TextView tvRefresh,
      @NonNull View viewH, @NonNull FixedViewPager viewPager, @NonNull View viewV) {
    this.root = root;
    this.bigRecyclerView = bigRecyclerView;
    this.btnLast = btnLast;
    this.btnNext = btnNext;
    this.clChange = clChange;
    this.customKeyboard = customKeyboard;
    this.groupSwitch = groupSwitch;
    this.headerView = headerView;
    this.noDataTipView = noDataTipView;
    this.progressBar = progressBar;
    this.rlTopTitle = rlTopTitle;
    this.tvAnswerCard = tvAnswerCard;
    this.tvQuesNum = tvQuesNum;
    this.tvQuesTitle = tvQuesTitle;
    this.tvRefresh = tvRefresh;
    this.viewH = viewH;
    this.viewPager = viewPager;
    this.viewV = viewV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDoTikuHomeWorkQuesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and its layout_ attributes unresolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoTikuHomeWorkQuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params because attachToRoot is false; the manual
    // addView below attaches the root and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragment_do_tiku_home_work_ques, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads route through bind, so a layout missing any of the seventeen IDs
    // makes inflate throw too.
    return bind(root);
  }

  @NonNull
  public static FragmentDoTikuHomeWorkQuesBinding bind(@NonNull View rootView) {
    // Any lookup that finds no view breaks out to the error below, with id holding the missing view's ID.
    int id;
    missingId: {
      // Each lookup sets id before searching, so the exception after the block can name the view
      // whose search failed.
      id = ViewIds.bigRecyclerView;
      RecyclerView bigRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bigRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.btn_last;
      Button btnLast = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLast == null) {
        break missingId;
      }

      id = ViewIds.btn_next;
      Button btnNext = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = ViewIds.cl_change;
      ConstraintLayout clChange = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clChange == null) {
        break missingId;
      }

      id = ViewIds.custom_keyboard;
      // The cast demands a CustomKeyboardView or subclass under custom_keyboard; any other type
      // throws ClassCastException rather than the missing-view exception.
      CustomKeyboardView customKeyboard = (CustomKeyboardView) ViewBindings.findChildViewById(rootView, id);
      if (customKeyboard == null) {
        break missingId;
      }

      id = ViewIds.group_switch;
      // Group is a ConstraintLayout helper that findViewById can return like any view, so
      // group_switch is checked for presence the same way as the other IDs.
      Group groupSwitch = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupSwitch == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      CommonHeaderView headerView = (CommonHeaderView) ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.noDataTipView;
      NoDataTipView noDataTipView = (NoDataTipView) ViewBindings.findChildViewById(rootView, id);
      if (noDataTipView == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.rl_top_title;
      // rl_top_title must be a RelativeLayout or subclass; this cast is separate from the root
      // cast in the return below.
      RelativeLayout rlTopTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlTopTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_answerCard;
      TextView tvAnswerCard = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerCard == null) {
        break missingId;
      }

      id = ViewIds.tv_quesNum;
      TextView tvQuesNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuesNum == null) {
        break missingId;
      }

      id = ViewIds.tv_ques_title;
      TextView tvQuesTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuesTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_refresh;
      TextView tvRefresh = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = ViewIds.view_h;
      // The only check for view_h is presence, since the result is not cast.
      View viewH = ViewBindings.findChildViewById(rootView, id);
      if (viewH == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      // The cast requires FixedViewPager or a subclass under viewPager, so a plain ViewPager in
      // the layout would throw here.
      FixedViewPager viewPager = (FixedViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = ViewIds.view_v;
      View viewV = ViewBindings.findChildViewById(rootView, id);
      if (viewV == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the RelativeLayout cast throws if the
      // view given to bind has another root type.
      return new FragmentDoTikuHomeWorkQuesBinding((RelativeLayout) rootView, bigRecyclerView, btnLast,
          btnNext, clChange, customKeyboard, groupSwitch, headerView, noDataTipView, progressBar,
          rlTopTitle, tvAnswerCard, tvQuesNum, tvQuesTitle, tvRefresh, viewH, viewPager, viewV);
    }
    // Only a break reaches this line; getResourceName converts the ID left in id into its resource
    // name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
