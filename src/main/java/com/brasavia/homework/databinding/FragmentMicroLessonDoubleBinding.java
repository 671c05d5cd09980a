/*
 * Binds the fragment_micro_lesson_double layout, rooted at a NestedScrollView, to two RecyclerView
 * fields found under mRecyclerView_common and mRecyclerView_student. inflate and inflateAndAttach
 * inflate the tree and pass it to bind, which checks both lists and throws if either is absent.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentMicroLessonDoubleBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView commonRecyclerView;

  @NonNull
  public final RecyclerView studentRecyclerView;

  private FragmentMicroLessonDoubleBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView commonRecyclerView, @NonNull RecyclerView studentRecyclerView) {
    this.rootView = rootView;
    this.commonRecyclerView = commonRecyclerView;
    this.studentRecyclerView = studentRecyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMicroLessonDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflateAndAttach(inflater, null, false);
  }
  @NonNull
  public static FragmentMicroLessonDoubleBinding inflateAndAttach(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that addView below does the attaching. A true
    // attachToParent with a null parent fails at that call.
    View root = inflater.inflate(LayoutIds.fragment_micro_lesson_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentMicroLessonDoubleBinding.bind(root);
  }

  @NonNull
  public static FragmentMicroLessonDoubleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the last id tried, so a break reports the first missing list. If
    // mRecyclerView_common is absent, mRecyclerView_student is never looked up.
    missingId: {
      id = ViewIds.mRecyclerView_common;
      RecyclerView commonRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commonRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.mRecyclerView_student;
      RecyclerView studentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (studentRecyclerView == null) {
        break missingId;
      }

      // Casting requires the layout root to be a NestedScrollView.
      return new FragmentMicroLessonDoubleBinding((NestedScrollView) rootView, commonRecyclerView,
          studentRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
