/*
 * Inflates or wraps the row layout item_mirco_lesson and exposes its five required child views as
 * final fields. Both inflate overloads end in bind. bind looks up each child by ID in a fixed
 * order and builds the binding only when all five are present. Otherwise it throws with the
 * resource name of the first ID not found. The root must be a ConstraintLayout, because bind casts
 * it to one.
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

import res.ViewIds;
import res.LayoutIds;

public final class ItemMircoLessonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final TextView tvMicroCreateTime;

  @NonNull
  public final TextView tvTeaName;

  @NonNull
  public final TextView tvWorkTitle;

  private ItemMircoLessonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivNext, @NonNull TextView tvMicroCreateTime, @NonNull TextView tvTeaName,
      @NonNull TextView tvWorkTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivNext = ivNext;
    this.tvMicroCreateTime = tvMicroCreateTime;
    this.tvTeaName = tvTeaName;
    this.tvWorkTitle = tvWorkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMircoLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMircoLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout parameters
    // that suit parent without adding the view; attaching is done separately just below.
    View root = inflater.inflate(LayoutIds.item_mirco_lesson, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly; the
    // one-argument overload always passes null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMircoLessonBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break it still names the view that
    // was missing.
    int id;
    missingId: {
      id = ViewIds.iv_icon;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = ViewIds.tv_micro_create_time;
      TextView tvMicroCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMicroCreateTime == null) {
        break missingId;
      }

      id = ViewIds.tv_tea_name;
      TextView tvTeaName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeaName == null) {
        break missingId;
      }

      id = ViewIds.tv_work_title;
      TextView tvWorkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTitle == null) {
        break missingId;
      }

      return new ItemMircoLessonBinding((ConstraintLayout) rootView, ivIcon, ivNext,
          tvMicroCreateTime, tvTeaName, tvWorkTitle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
