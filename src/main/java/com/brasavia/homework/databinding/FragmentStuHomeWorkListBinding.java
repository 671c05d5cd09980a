/*
 * Binds the fragment_stu_home_work_list layout, rooted at a ConstraintLayout, to a header row, two
 * TagView fields, a NoDataTipView, a RecyclerView and a SwipeRefreshLayout. inflate and
 * inflateAndAttach create the tree and pass it to bind. bind looks up all six views by id in a
 * fixed order and throws on the first one that is missing. Most field names differ from their ids,
 * so check the mapping in bind whenever the layout changes.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.stuhomeworklist.view.TagView;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentStuHomeWorkListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under ll_complete; yearTag below comes from ll_year.
   */
  @NonNull
  public final TagView completeTag;

  /**
   * Found under cl_header and typed as LinearLayout, so that id must be a LinearLayout in this
   * layout, even though another binding here types cl_header as a ConstraintLayout.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final NoDataTipView noDataTipView;

  /**
   * Found under homeWorkRecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TagView yearTag;

  /**
   * Private, so bind is the only way to get an instance, and only after all six views are found.
   */
  private FragmentStuHomeWorkListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TagView completeTag, @NonNull LinearLayout headerLayout,
      @NonNull NoDataTipView noDataTipView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TagView yearTag) {
    this.rootView = rootView;
    this.completeTag = completeTag;
    this.headerLayout = headerLayout;
    this.noDataTipView = noDataTipView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.yearTag = yearTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStuHomeWorkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static FragmentStuHomeWorkListBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView runs on it after
    // inflating with attach set to false.
    View root = inflater.inflate(LayoutIds.fragment_stu_home_work_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentStuHomeWorkListBinding.bind(root);
  }

  @NonNull
  public static FragmentStuHomeWorkListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The id variable carries the failed id out of the block. For example, if cl_header,
    // homeWorkRecyclerView and ll_complete are found but ll_year is missing, the message names
    // ll_year.
    missingId: {
      id = ViewIds.cl_header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.homeWorkRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.ll_complete;
      TagView completeTag = ViewBindings.findChildViewById(rootView, id);
      if (completeTag == null) {
        break missingId;
      }

      id = ViewIds.ll_year;
      TagView yearTag = ViewBindings.findChildViewById(rootView, id);
      if (yearTag == null) {
        break missingId;
      }

      id = ViewIds.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = ViewIds.noDataTipView;
      NoDataTipView noDataTipView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTipView == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout. The argument order here follows the
      // constructor, not the lookup order above.
      return new FragmentStuHomeWorkListBinding((ConstraintLayout) rootView, completeTag,
          headerLayout, noDataTipView, recyclerView, swipeRefreshLayout, yearTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
