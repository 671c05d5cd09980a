/*
 * Binds the fragment_review layout: a header, a NoScrollViewPager, two text views under
 * tv_ques_pre and tv_ques_next, and a plain View under view_line. inflate builds the tree and bind
 * resolves the five children in order. It returns a binding only when all of them exist and
 * otherwise throws with the name of the first missing id.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.NoScrollViewPager;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class FragmentReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CommonHeaderView commonTitle;

  @NonNull
  public final NoScrollViewPager viewPager;

  @NonNull
  public final TextView tvQuesNext;

  @NonNull
  public final TextView tvQuesPre;

  /**
   * Typed as plain View, so any view class placed under view_line satisfies the lookup without a
   * cast failure.
   */
  @NonNull
  public final View viewLine;

  private FragmentReviewBinding(@NonNull ConstraintLayout root,
      @NonNull CommonHeaderView commonTitle, @NonNull NoScrollViewPager viewPager,
      @NonNull TextView tvQuesNext, @NonNull TextView tvQuesPre, @NonNull View viewLine) {
    this.root = root;
    this.commonTitle = commonTitle;
    this.viewPager = viewPager;
    this.tvQuesNext = tvQuesNext;
    this.tvQuesPre = tvQuesPre;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by adding the view afterwards instead of passing it to the
    // inflater, so inflate always returns the layout's own root rather than the parent.
    View root = inflater.inflate(LayoutRes2.fragment_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes2.common_title;
      CommonHeaderView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      // The id mViewPager maps to the field viewPager; the assignment fails with
      // ClassCastException if the layout declares a pager that is not a NoScrollViewPager.
      id = IdRes2.mViewPager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = IdRes2.tv_ques_next;
      TextView tvQuesNext = ViewBindings.findChildViewById(rootView, id);
      if (tvQuesNext == null) {
        break missingId;
      }

      id = IdRes2.tv_ques_pre;
      TextView tvQuesPre = ViewBindings.findChildViewById(rootView, id);
      if (tvQuesPre == null) {
        break missingId;
      }

      id = IdRes2.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new FragmentReviewBinding((ConstraintLayout) rootView, commonTitle, viewPager,
          tvQuesNext, tvQuesPre, viewLine);
    }
    // Only reached through a break, when id holds the id of the first view that was not found. For
    // example, if tv_ques_pre is absent, the message names tv_ques_pre and view_line is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
