/*
 * Ties the views of the fragment_unit_selection layout to typed fields so callers reach them
 * without repeated lookups. inflate builds the view tree from that layout and hands its root to
 * bind. bind looks up each of the twenty-one child views by id in a fixed order and passes them,
 * with the root cast to ConstraintLayout, to the private constructor. Either path returns a fully
 * populated binding or throws, so a half-filled instance is never handed out. The one-argument
 * inflate is the shortest entry and delegates with no parent and no attachment.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.word.view.WordHeaderView;

import app.res.Id;
import app.res.Layout;

/**
 * Every field is final and set once in the constructor, so a binding always reflects the views
 * found at bind time and never changes afterward.
 */
public final class FragmentUnitSelectionBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed only through getRoot; it is the same object bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCommonly;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout clPreferably;

  @NonNull
  public final ConstraintLayout clWeak;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivCommonly;

  @NonNull
  public final ImageView ivFirst;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final ImageView ivSmail;

  @NonNull
  public final ImageView ivThird;

  @NonNull
  public final ImageView ivWeak;

  /**
   * Typed as ConstraintLayout despite the ll prefix; the unchecked result of findChildViewById is
   * cast on assignment in bind, so a different view type under ll_bottom throws ClassCastException
   * there rather than yielding null.
   */
  @NonNull
  public final ConstraintLayout llBottom;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Found under the id mHeaderView; this field, refreshView and swipeRefreshLayout drop the
   * leading m of their ids.
   */
  @NonNull
  public final WordHeaderView headerView;

  @NonNull
  public final RecyclerView refreshView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvBookTitle;

  @NonNull
  public final TextView tvCommonly;

  @NonNull
  public final TextView tvGood;

  @NonNull
  public final TextView tvWeak;

  /**
   * Private so instances come only from bind, which has already checked that no argument is null.
   */
  private FragmentUnitSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCommonly, @NonNull ConstraintLayout clEmpty,
      @NonNull ConstraintLayout clPreferably, @NonNull ConstraintLayout clWeak,
      @NonNull ImageView imageView2, @NonNull ImageView ivCommonly, @NonNull ImageView ivFirst,
      @NonNull ImageView ivSecond, @NonNull ImageView ivSmail, @NonNull ImageView ivThird,
      @NonNull ImageView ivWeak, @NonNull ConstraintLayout llBottom, @NonNull LinearLayout llTitle,
      @NonNull WordHeaderView headerView, @NonNull RecyclerView refreshView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textView6,
      @NonNull TextView tvBookTitle, @NonNull TextView tvCommonly, @NonNull TextView tvGood,
      @NonNull TextView tvWeak) {
    this.rootView = rootView;
    this.clCommonly = clCommonly;
    this.clEmpty = clEmpty;
    this.clPreferably = clPreferably;
    this.clWeak = clWeak;
    this.imageView2 = imageView2;
    this.ivCommonly = ivCommonly;
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
    this.ivSmail = ivSmail;
    this.ivThird = ivThird;
    this.ivWeak = ivWeak;
    this.llBottom = llBottom;
    this.llTitle = llTitle;
    this.headerView = headerView;
    this.refreshView = refreshView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView6 = textView6;
    this.tvBookTitle = tvBookTitle;
    this.tvCommonly = tvCommonly;
    this.tvGood = tvGood;
    this.tvWeak = tvWeak;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent only supplies layout params, because inflation always runs with attachToRoot
   * false. Attaching in a second step makes the inflater return the new root rather than parent,
   * so bind searches the right tree. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static FragmentUnitSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.fragment_unit_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's root is the inflated view whether or not it was attached.
    return bind(root);
  }

  /**
   * Searches only below rootView and stops at the first absent child, so at most one missing id is
   * reported even when several are gone.
   */
  @NonNull
  public static FragmentUnitSelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still set.
    int id;
    // The labeled block lets break skip the return and fall into the error path; the constructor
    // call is the only normal way out.
    missingId: {
      // Lookup order decides which id is named: with both cl_commonly and tv_weak absent, id still
      // holds cl_commonly when the break happens.
      id = Id.cl_commonly;
      ConstraintLayout clCommonly = ViewBindings.findChildViewById(rootView, id);
      if (clCommonly == null) {
        break missingId;
      }

      id = Id.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = Id.cl_preferably;
      ConstraintLayout clPreferably = ViewBindings.findChildViewById(rootView, id);
      if (clPreferably == null) {
        break missingId;
      }

      id = Id.cl_weak;
      ConstraintLayout clWeak = ViewBindings.findChildViewById(rootView, id);
      if (clWeak == null) {
        break missingId;
      }

      id = Id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = Id.iv_commonly;
      ImageView ivCommonly = ViewBindings.findChildViewById(rootView, id);
      if (ivCommonly == null) {
        break missingId;
      }

      id = Id.iv_first;
      ImageView ivFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivFirst == null) {
        break missingId;
      }

      id = Id.iv_second;
      ImageView ivSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivSecond == null) {
        break missingId;
      }

      id = Id.iv_smail;
      ImageView ivSmail = ViewBindings.findChildViewById(rootView, id);
      if (ivSmail == null) {
        break missingId;
      }

      id = Id.iv_third;
      ImageView ivThird = ViewBindings.findChildViewById(rootView, id);
      if (ivThird == null) {
        break missingId;
      }

      id = Id.iv_weak;
      ImageView ivWeak = ViewBindings.findChildViewById(rootView, id);
      if (ivWeak == null) {
        break missingId;
      }

      id = Id.ll_bottom;
      ConstraintLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = Id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = Id.mHeaderView;
      WordHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = Id.mRefreshView;
      RecyclerView refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      id = Id.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = Id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = Id.tv_book_title;
      TextView tvBookTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTitle == null) {
        break missingId;
      }

      id = Id.tv_commonly;
      TextView tvCommonly = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonly == null) {
        break missingId;
      }

      id = Id.tv_good;
      TextView tvGood = ViewBindings.findChildViewById(rootView, id);
      if (tvGood == null) {
        break missingId;
      }

      id = Id.tv_weak;
      TextView tvWeak = ViewBindings.findChildViewById(rootView, id);
      if (tvWeak == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned non-null; if rootView is not a
      // ConstraintLayout, this cast throws ClassCastException.
      return new FragmentUnitSelectionBinding((ConstraintLayout) rootView, clCommonly, clEmpty,
          clPreferably, clWeak, imageView2, ivCommonly, ivFirst, ivSecond, ivSmail, ivThird, ivWeak,
          llBottom, llTitle, headerView, refreshView, swipeRefreshLayout, textView6, tvBookTitle,
          tvCommonly, tvGood, tvWeak);
    }
    // Converts the numeric id into its full resource name, in package:type/entry form, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it, and a layout that no longer
    // matches this class fails as soon as bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * For callers that place the root themselves: there is no parent, so the root gets no layout
   * params from a container, and nothing is attached.
   */
  @NonNull
  public static FragmentUnitSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
