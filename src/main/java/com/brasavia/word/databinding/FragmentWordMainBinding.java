/*
 * Turns the fragment_word_main layout into one object holding typed references to eleven of its
 * child views. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * each required id in a fixed order. If every id is found, bind returns the binding. Otherwise it
 * throws and names the first id it could not find. Callers then read the public final fields
 * directly instead of calling findViewById again.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.word.view.BookSelectGuideView;
import com.brasavia.word.view.WordHeaderView;
import com.brasavia.word.view.WordTabLayout;

import app.res.Id;
import app.res.Layout;

/**
 * The constructor is private and bind is its only caller, which runs after every lookup has
 * succeeded. So every instance holds eleven views that were actually found, and none of its fields
 * is ever reassigned.
 */
public final class FragmentWordMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. The ConstraintLayout type comes from the cast bind
   * applies to the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clHeaderTitle;

  @NonNull
  public final ConstraintLayout clSelectBook;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivHeaderTitle;

  @NonNull
  public final BookSelectGuideView mGuideView;

  @NonNull
  public final WordHeaderView mHeaderView;

  @NonNull
  public final TextView stvHeaderTitle;

  @NonNull
  public final TextView stvName;

  @NonNull
  public final WordTabLayout wordTab;

  private FragmentWordMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clHeaderTitle,
      @NonNull ConstraintLayout clSelectBook, @NonNull FrameLayout fragmentContent,
      @NonNull ImageView ivChange, @NonNull ImageView ivHeaderTitle,
      @NonNull BookSelectGuideView mGuideView, @NonNull WordHeaderView mHeaderView,
      @NonNull TextView stvHeaderTitle, @NonNull TextView stvName, @NonNull WordTabLayout wordTab) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clHeaderTitle = clHeaderTitle;
    this.clSelectBook = clSelectBook;
    this.fragmentContent = fragmentContent;
    this.ivChange = ivChange;
    this.ivHeaderTitle = ivHeaderTitle;
    this.mGuideView = mGuideView;
    this.mHeaderView = mHeaderView;
    this.stvHeaderTitle = stvHeaderTitle;
    this.stvName = stvName;
    this.wordTab = wordTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no container to build the root's XML layout
   * parameters against. Whoever later adds the root to a container supplies them.
   */
  @NonNull
  public static FragmentWordMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater returns the parent
    // instead of the layout's own root, and bind needs that root to search and cast. Attaching is
    // done afterwards with addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(Layout.fragment_word_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordMainBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Each lookup's result is cast to the local's declared type. An id that exists but belongs to
    // a view of a different class therefore fails with a ClassCastException at that lookup, not
    // with the missing-view exception below.
    missingId: {
      id = Id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = Id.cl_header_title;
      ConstraintLayout clHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderTitle == null) {
        break missingId;
      }

      id = Id.cl_select_book;
      ConstraintLayout clSelectBook = ViewBindings.findChildViewById(rootView, id);
      if (clSelectBook == null) {
        break missingId;
      }

      id = Id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = Id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = Id.iv_header_title;
      ImageView ivHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderTitle == null) {
        break missingId;
      }

      id = Id.mGuideView;
      BookSelectGuideView mGuideView = ViewBindings.findChildViewById(rootView, id);
      if (mGuideView == null) {
        break missingId;
      }

      id = Id.mHeaderView;
      WordHeaderView mHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (mHeaderView == null) {
        break missingId;
      }

      id = Id.stv_header_title;
      TextView stvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (stvHeaderTitle == null) {
        break missingId;
      }

      id = Id.stv_name;
      TextView stvName = ViewBindings.findChildViewById(rootView, id);
      if (stvName == null) {
        break missingId;
      }

      id = Id.word_tab;
      WordTabLayout wordTab = ViewBindings.findChildViewById(rootView, id);
      if (wordTab == null) {
        break missingId;
      }

      // Requires the layout's root itself to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even when all eleven children were found.
      return new FragmentWordMainBinding((ConstraintLayout) rootView, clBottom, clHeaderTitle,
          clSelectBook, fragmentContent, ivChange, ivHeaderTitle, mGuideView, mHeaderView,
          stvHeaderTitle, stvName, wordTab);
    }
    // Reached only through a break. For example, if cl_select_book is absent, the first two
    // lookups succeed and are thrown away, id holds Id.cl_select_book, and the message ends with
    // its resource name in package:id/cl_select_book form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
