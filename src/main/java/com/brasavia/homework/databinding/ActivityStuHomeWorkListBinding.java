/*
 * Binds the activity_stu_home_work_list layout, which pairs a MagicIndicator with a ViewPager
 * under a header and a user area holding an avatar, user name and subject. inflate creates the
 * tree and passes its root to bind; bind resolves seven children by id in a fixed order and, only
 * if all exist, wraps them with the RelativeLayout root. A missing child ends binding with a
 * NullPointerException naming that child's id.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.common.view.CommonHeaderView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import resources.LayoutIds;
import resources.ViewIds;

public final class ActivityStuHomeWorkListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final MagicIndicator hwListIndicator;

  @NonNull
  public final ViewPager hwListViewPager;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutUser;

  /**
   * Filled from the view with id mHeaderView, not from an id named after this field.
   */
  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvUserName;

  private ActivityStuHomeWorkListBinding(@NonNull RelativeLayout root,
      @NonNull MagicIndicator hwListIndicator, @NonNull ViewPager hwListViewPager,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout layoutUser,
      @NonNull CommonHeaderView headerView, @NonNull TextView tvSubject,
      @NonNull TextView tvUserName) {
    this.root = root;
    this.hwListIndicator = hwListIndicator;
    this.hwListViewPager = hwListViewPager;
    this.ivAvatar = ivAvatar;
    this.layoutUser = layoutUser;
    this.headerView = headerView;
    this.tvSubject = tvSubject;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityStuHomeWorkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes the root's layout params; attaching is done
    // separately and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_stu_home_work_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStuHomeWorkListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before every lookup, so on a break it is the id that failed; e.g. if iv_avatar
      // is absent, hwListIndicator and hwListViewPager were already found and layout_user onward
      // are never searched.
      id = ViewIds.hwListIndicator;
      MagicIndicator hwListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hwListIndicator == null) {
        break missingId;
      }

      id = ViewIds.hwListViewPager;
      ViewPager hwListViewPager = ViewBindings.findChildViewById(rootView, id);
      if (hwListViewPager == null) {
        break missingId;
      }

      id = ViewIds.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = ViewIds.layout_user;
      LinearLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      CommonHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = ViewIds.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // All seven lookups succeeded here; the cast assumes the layout's root is a RelativeLayout.
      return new ActivityStuHomeWorkListBinding((RelativeLayout) rootView, hwListIndicator,
          hwListViewPager, ivAvatar, layoutUser, headerView, tvSubject, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example one ending in id/tv_subject when
    // that view was the first one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityStuHomeWorkListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, then binds as usual.
    return inflate(inflater, null, false);
  }
}
