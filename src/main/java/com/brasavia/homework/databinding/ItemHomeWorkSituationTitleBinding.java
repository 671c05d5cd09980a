/*
 * Binds the item_home_work_situation_title layout, a ConstraintLayout root with one TextView and
 * one plain View, into typed fields. The inflate overloads build the tree and defer to bind. bind
 * looks up both children by id and either returns the binding or throws, naming the first id it
 * could not find.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;
import resources.LayoutIds;

public final class ItemHomeWorkSituationTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSituation;

  /**
   * Typed as plain View, so any widget class under view_mark_situation is accepted.
   */
  @NonNull
  public final View viewMarkSituation;

  private ItemHomeWorkSituationTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSituation, @NonNull View viewMarkSituation) {
    this.rootView = rootView;
    this.tvSituation = tvSituation;
    this.viewMarkSituation = viewMarkSituation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkSituationTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkSituationTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses parent for layout params; a true
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(LayoutIds.item_home_work_situation_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkSituationTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.tv_situation;
      TextView tvSituation = ViewBindings.findChildViewById(rootView, id);
      if (tvSituation == null) {
        break missingId;
      }

      id = ViewIds.view_mark_situation;
      View viewMarkSituation = ViewBindings.findChildViewById(rootView, id);
      if (viewMarkSituation == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another type throws ClassCastException only
      // after both children were found.
      return new ItemHomeWorkSituationTitleBinding((ConstraintLayout) rootView, tvSituation,
          viewMarkSituation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
