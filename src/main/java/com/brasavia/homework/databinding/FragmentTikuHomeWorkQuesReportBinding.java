/*
 * Binds the fragment_tiku_home_work_ques_report layout, rooted at a RelativeLayout, to eight
 * views: last and next buttons, a header, a NoDataTipView, a progress bar, two question text
 * fields and a FixedViewPager. inflate and inflateAndAttach inflate the tree and hand it to bind.
 * bind looks up each view by id and either returns a fully filled instance or throws, naming the
 * first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dotikuhomework.view.FixedViewPager;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentTikuHomeWorkQuesReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under btn_last; nextButton comes from btn_next.
   */
  @NonNull
  public final Button lastButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final NoDataTipView noDataTipView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found under tv_quesNum, while quesTitleText uses tv_ques_title, so the two ids follow
   * different spellings.
   */
  @NonNull
  public final TextView quesNumText;

  @NonNull
  public final TextView quesTitleText;

  /**
   * Typed as FixedViewPager, so the viewPager id must hold that class or a subclass; a plain
   * ViewPager there fails with ClassCastException in bind.
   */
  @NonNull
  public final FixedViewPager viewPager;

  /**
   * Private, so only bind builds instances, after checking that all eight views are present.
   */
  private FragmentTikuHomeWorkQuesReportBinding(@NonNull RelativeLayout rootView,
      @NonNull Button lastButton, @NonNull Button nextButton,
      @NonNull CommonHeaderView headerView, @NonNull NoDataTipView noDataTipView,
      @NonNull ProgressBar progressBar, @NonNull TextView quesNumText,
      @NonNull TextView quesTitleText, @NonNull FixedViewPager viewPager) {
    this.rootView = rootView;
    this.lastButton = lastButton;
    this.nextButton = nextButton;
    this.headerView = headerView;
    this.noDataTipView = noDataTipView;
    this.progressBar = progressBar;
    this.quesNumText = quesNumText;
    this.quesTitleText = quesTitleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTikuHomeWorkQuesReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root has no container layout params until a caller
    // adds it somewhere.
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static FragmentTikuHomeWorkQuesReportBinding inflateAndAttach(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent fails at addView. When it is false, parent is
    // used only for layout params.
    View root = inflater.inflate(LayoutIds.fragment_tiku_home_work_ques_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentTikuHomeWorkQuesReportBinding.bind(root);
  }

  @NonNull
  public static FragmentTikuHomeWorkQuesReportBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup runs only if all earlier ones succeeded. With btn_next and progressBar both
    // missing, id stops at btn_next and only that name is reported.
    missingId: {
      id = ViewIds.btn_last;
      Button lastButton = ViewBindings.findChildViewById(rootView, id);
      if (lastButton == null) {
        break missingId;
      }

      id = ViewIds.btn_next;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.tv_quesNum;
      TextView quesNumText = ViewBindings.findChildViewById(rootView, id);
      if (quesNumText == null) {
        break missingId;
      }

      id = ViewIds.tv_ques_title;
      TextView quesTitleText = ViewBindings.findChildViewById(rootView, id);
      if (quesTitleText == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      FixedViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Needs a RelativeLayout root for this cast.
      return new FragmentTikuHomeWorkQuesReportBinding((RelativeLayout) rootView, lastButton,
          nextButton, headerView, noDataTipView, progressBar, quesNumText, quesTitleText,
          viewPager);
    }
    // The numeric id is turned back into its resource name, so the exception text points at the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
