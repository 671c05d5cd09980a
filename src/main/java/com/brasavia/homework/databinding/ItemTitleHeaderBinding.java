/*
 * Binds item_title_header, another layout that is inflated straight into a required parent, with
 * parent then bound as the root. bind resolves a title ConstraintLayout, seven TextViews and a
 * divider view in declaration order. The first absent ID stops the lookups and is reported by
 * resource name in a NullPointerException. The root is never cast, so any View works as long as
 * its descendants carry all nine IDs.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;
import res.LayoutIds;

public final class ItemTitleHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Found under the ID cl_title as a descendant of the root, not as the root itself, since
   * findChildViewById does not check the root.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoreName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeName;

  @NonNull
  public final TextView tvViewHonor;

  @NonNull
  public final TextView tvWorkDetailsTime;

  @NonNull
  public final TextView tvWorkTitle;

  /**
   * Looked up under the ID view1; the field name does not appear in the layout.
   */
  @NonNull
  public final View titleDivider;

  private ItemTitleHeaderBinding(@NonNull View rootView, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView tvScore, @NonNull TextView tvScoreName, @NonNull TextView tvTime,
      @NonNull TextView tvTimeName, @NonNull TextView tvViewHonor,
      @NonNull TextView tvWorkDetailsTime, @NonNull TextView tvWorkTitle,
      @NonNull View titleDivider) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.tvScore = tvScore;
    this.tvScoreName = tvScoreName;
    this.tvTime = tvTime;
    this.tvTimeName = tvTimeName;
    this.tvViewHonor = tvViewHonor;
    this.tvWorkDetailsTime = tvWorkDetailsTime;
    this.tvWorkTitle = tvWorkTitle;
    this.titleDivider = titleDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With a null parent the inflater would return an unattached view and bind would then receive
    // null, so this check fails early with the parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated content to parent; the return value is not needed because bind
    // searches parent directly.
    inflater.inflate(LayoutIds.item_title_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemTitleHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.cl_title;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = ViewIds.tv_score_name;
      TextView tvScoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreName == null) {
        break missingId;
      }

      id = ViewIds.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = ViewIds.tv_time_name;
      TextView tvTimeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeName == null) {
        break missingId;
      }

      id = ViewIds.tv_view_honor;
      TextView tvViewHonor = ViewBindings.findChildViewById(rootView, id);
      if (tvViewHonor == null) {
        break missingId;
      }

      id = ViewIds.tv_work_details_time;
      TextView tvWorkDetailsTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailsTime == null) {
        break missingId;
      }

      id = ViewIds.tv_work_title;
      TextView tvWorkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTitle == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all nine views were found.
      id = ViewIds.view1;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      return new ItemTitleHeaderBinding(rootView, titleLayout, tvScore, tvScoreName, tvTime,
          tvTimeName, tvViewHonor, tvWorkDetailsTime, tvWorkTitle, titleDivider);
    }
    // id still holds the ID whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
