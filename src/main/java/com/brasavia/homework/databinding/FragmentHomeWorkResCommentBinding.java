/*
 * Binds the LayoutIds.fragment_home_work_res_comment layout: a ConstraintLayout root with a header
 * view, three SuperTextViews, a ViewPagerFixed and one included layout. The included layout is
 * wrapped in its own LayoutHomeWorkResCommentBinding. inflate creates the tree and hands it to
 * bind. bind resolves all six children in order and returns a fully populated instance, or throws
 * NullPointerException naming the first missing ID.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.ViewPagerFixed;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentHomeWorkResCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included view with ID layout_comment. Its children are reached
   * through this object rather than through fields here.
   */
  @NonNull
  public final LayoutHomeWorkResCommentBinding layoutComment;

  @NonNull
  public final CommonHeaderView rlTitle;

  @NonNull
  public final SuperTextView stvExpand;

  @NonNull
  public final SuperTextView stvIndicator;

  @NonNull
  public final SuperTextView stvRotate;

  @NonNull
  public final ViewPagerFixed viewPager;

  /**
   * The three SuperTextView parameters sit side by side. Passing them in another order compiles
   * but swaps stvExpand, stvIndicator and stvRotate.
   */
  private FragmentHomeWorkResCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutHomeWorkResCommentBinding layoutComment, @NonNull CommonHeaderView rlTitle,
      @NonNull SuperTextView stvExpand, @NonNull SuperTextView stvIndicator,
      @NonNull SuperTextView stvRotate, @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.layoutComment = layoutComment;
    this.rlTitle = rlTitle;
    this.stvExpand = stvExpand;
    this.stvIndicator = stvIndicator;
    this.stvRotate = stvRotate;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWorkResCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWorkResCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from parent; the add is manual. attachToParent must therefore be
    // false whenever parent is null, or addView throws.
    View root = inflater.inflate(LayoutIds.fragment_home_work_res_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeWorkResCommentBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error below.
    int id;
    // The included layout is checked first. Its nested binding is built before rl_title and the
    // later IDs are looked up.
    missingId: {
      id = ViewIds.layout_comment;
      View layoutComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutComment == null) {
        break missingId;
      }
      // The found view becomes the nested binding's root. Its own children are resolved inside
      // that bind call.
      LayoutHomeWorkResCommentBinding binding_layoutComment = LayoutHomeWorkResCommentBinding.bind(layoutComment);

      id = ViewIds.rl_title;
      CommonHeaderView rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = ViewIds.stv_expand;
      SuperTextView stvExpand = ViewBindings.findChildViewById(rootView, id);
      if (stvExpand == null) {
        break missingId;
      }

      id = ViewIds.stv_indicator;
      SuperTextView stvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stvIndicator == null) {
        break missingId;
      }

      id = ViewIds.stv_rotate;
      SuperTextView stvRotate = ViewBindings.findChildViewById(rootView, id);
      if (stvRotate == null) {
        break missingId;
      }

      id = ViewIds.view_pager;
      ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. The argument order matches
      // the constructor's parameters one for one.
      return new FragmentHomeWorkResCommentBinding((ConstraintLayout) rootView,
          binding_layoutComment, rlTitle, stvExpand, stvIndicator, stvRotate, viewPager);
    }
    // Reports the first ID that came back null, since every break leaves id set to the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
