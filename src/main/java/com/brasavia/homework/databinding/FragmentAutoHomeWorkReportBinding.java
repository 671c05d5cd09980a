/*
 * Wraps the fragment_auto_home_work_report layout so callers reach its child views through typed
 * final fields instead of repeated ID lookups. inflate builds the view tree from the layout and
 * passes its root to bind. bind looks up eight required children by ID in a fixed order and gives
 * them, together with the RelativeLayout root, to the private constructor. The first lookup that
 * finds nothing ends bind with an exception naming that view, so an instance exists only when
 * every child was found with the expected type.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.common.view.NoDataTipView;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentAutoHomeWorkReportBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows ViewBinding's View return type to
   * RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView imgScore;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final NoDataTipView noDataTipView;

  @NonNull
  public final RecyclerView quesRecyclerView;

  @NonNull
  public final SuperTextView stvInfo;

  @NonNull
  public final SuperTextView stvRefresh;

  @NonNull
  public final SuperTextView stvScore;

  /**
   * Private, so instances come only from bind (directly or through inflate), which has already
   * rejected any null child before calling it.
   */
  private FragmentAutoHomeWorkReportBinding(@NonNull RelativeLayout root,
      @NonNull FrameLayout flTitle, @NonNull ImageView imgScore,
      @NonNull CommonHeaderView headerView, @NonNull NoDataTipView noDataTipView,
      @NonNull RecyclerView quesRecyclerView, @NonNull SuperTextView stvInfo,
      @NonNull SuperTextView stvRefresh, @NonNull SuperTextView stvScore) {
    this.root = root;
    this.flTitle = flTitle;
    this.imgScore = imgScore;
    this.headerView = headerView;
    this.noDataTipView = noDataTipView;
    this.quesRecyclerView = quesRecyclerView;
    this.stvInfo = stvInfo;
    this.stvRefresh = stvRefresh;
    this.stvScore = stvScore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAutoHomeWorkReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so layout_ attributes
    // on the layout's root element are not applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoHomeWorkReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so its layout params still apply, and the
    // attach happens by hand just below; when attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(LayoutIds.fragment_auto_home_work_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes through bind whether or not it was attached, so inflate fails with the same
    // exception as bind when the layout lacks a required view.
    return bind(root);
  }

  @NonNull
  public static FragmentAutoHomeWorkReportBinding bind(@NonNull View rootView) {
    // Any lookup that finds no view breaks out to the error below, with id holding the missing view's ID.
    int id;
    missingId: {
      // id is assigned before each lookup so a break still names the view just searched; a layout
      // missing both fl_title and stv_score reports only fl_title, since the later lookups never
      // run.
      id = ViewIds.fl_title;
      // A view of a different type under this ID fails the cast with ClassCastException before the
      // null check is reached.
      FrameLayout flTitle = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = ViewIds.img_score;
      ImageView imgScore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgScore == null) {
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

      id = ViewIds.quesRecyclerView;
      RecyclerView quesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (quesRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.stv_info;
      SuperTextView stvInfo = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (stvInfo == null) {
        break missingId;
      }

      id = ViewIds.stv_refresh;
      SuperTextView stvRefresh = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (stvRefresh == null) {
        break missingId;
      }

      id = ViewIds.stv_score;
      SuperTextView stvScore = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (stvScore == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the RelativeLayout cast throws if the view
      // given to bind has a different root type.
      return new FragmentAutoHomeWorkReportBinding((RelativeLayout) rootView, flTitle, imgScore,
          headerView, noDataTipView, quesRecyclerView, stvInfo, stvRefresh, stvScore);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the missing view rather than a raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
