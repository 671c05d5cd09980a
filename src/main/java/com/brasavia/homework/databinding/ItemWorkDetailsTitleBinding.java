/*
 * Wraps the item_work_details_title layout as a ViewBinding, a RelativeLayout root holding one
 * ConstraintLayout and four TextViews that callers reach through final fields. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each child by ID and
 * builds the instance through the private constructor. bind can also be called directly on a view
 * tree inflated elsewhere. Fields are assigned once, so a binding stays tied to the one view tree
 * it was built from.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ItemWorkDetailsTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clTrack;

  @NonNull
  public final TextView tvHandwriting;

  @NonNull
  public final TextView tvTrack;

  @NonNull
  public final TextView tvWorkDetailsDate;

  @NonNull
  public final TextView tvWorkDetailsTitle;

  private ItemWorkDetailsTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clTrack, @NonNull TextView tvHandwriting,
      @NonNull TextView tvTrack, @NonNull TextView tvWorkDetailsDate,
      @NonNull TextView tvWorkDetailsTitle) {
    this.rootView = rootView;
    this.clTrack = clTrack;
    this.tvHandwriting = tvHandwriting;
    this.tvTrack = tvTrack;
    this.tvWorkDetailsDate = tvWorkDetailsDate;
    this.tvWorkDetailsTitle = tvWorkDetailsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkDetailsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes get no parent to build LayoutParams
    // from, and false keeps the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkDetailsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply LayoutParams, and it returns the
    // layout's root. With true, inflate would return parent instead, so attaching is done by
    // addView to keep bind working on the real root.
    View root = inflater.inflate(LayoutIds.item_work_details_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkDetailsTitleBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this labelled block at the first lookup that returns null. id still holds the
    // ID that failed, and the code after the block reports it. Lookups run in field order, so only
    // the first missing view is named.
    missingId: {
      id = ViewIds.cl_track;
      ConstraintLayout clTrack = ViewBindings.findChildViewById(rootView, id);
      if (clTrack == null) {
        break missingId;
      }

      id = ViewIds.tv_handwriting;
      TextView tvHandwriting = ViewBindings.findChildViewById(rootView, id);
      if (tvHandwriting == null) {
        break missingId;
      }

      id = ViewIds.tv_track;
      TextView tvTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvTrack == null) {
        break missingId;
      }

      id = ViewIds.tv_work_details_date;
      TextView tvWorkDetailsDate = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailsDate == null) {
        break missingId;
      }

      id = ViewIds.tv_work_details_title;
      TextView tvWorkDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a RelativeLayout, so bind must
      // receive the layout's root rather than one of its children.
      return new ItemWorkDetailsTitleBinding((RelativeLayout) rootView, clTrack, tvHandwriting,
          tvTrack, tvWorkDetailsDate, tvWorkDetailsTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception text
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
