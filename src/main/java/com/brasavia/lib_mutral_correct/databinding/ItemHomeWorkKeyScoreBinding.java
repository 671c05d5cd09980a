/*
 * Holds the views of a layout whose ConstraintLayout root contains two SuperTextViews, tvStuScore
 * and tvTotalScore. Both inflate overloads funnel into bind. bind looks up the two children by id
 * and stops at the first one missing. A returned binding therefore always carries both score
 * views, ready for the caller to set their text.
 */
package com.brasavia.lib_mutral_correct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import res.LayoutRes2;
import res.ViewIdRes;

public final class ItemHomeWorkKeyScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SuperTextView tvStuScore;

  @NonNull
  public final SuperTextView tvTotalScore;

  private ItemHomeWorkKeyScoreBinding(@NonNull ConstraintLayout root,
      @NonNull SuperTextView tvStuScore, @NonNull SuperTextView tvTotalScore) {
    this.root = root;
    this.tvStuScore = tvStuScore;
    this.tvTotalScore = tvTotalScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeWorkKeyScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkKeyScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view joins the parent on the next line when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(LayoutRes2.item_home_work_key_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkKeyScoreBinding bind(@NonNull View rootView) {
    int id;
    // tv_stu_score is checked before tv_total_score. If both are missing, the message names
    // tv_stu_score, because the block exits on the first null.
    missingId: {
      id = ViewIdRes.tv_stu_score;
      SuperTextView tvStuScore = ViewBindings.findChildViewById(rootView, id);
      if (tvStuScore == null) {
        break missingId;
      }

      id = ViewIdRes.tv_total_score;
      SuperTextView tvTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalScore == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed. A different root
      // type throws a ClassCastException here.
      return new ItemHomeWorkKeyScoreBinding((ConstraintLayout) rootView, tvStuScore, tvTotalScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
