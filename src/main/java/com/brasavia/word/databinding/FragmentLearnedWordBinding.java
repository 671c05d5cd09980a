/*
 * Binds the views of Layout.fragment_learned_word to typed final fields, including the
 * ConstraintLayout helpers Group and Guideline. inflate reaches bind through inflateAndAttach,
 * which inflates the layout and adds it to the parent when asked. bind looks up twelve required
 * descendants in a fixed order and throws on the first missing one. The fields then share the view
 * objects of that hierarchy.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.word.view.SortArrowView;
import com.brasavia.word.view.WordHeaderView;

import app.res.Id;
import app.res.Layout;

/**
 * 查看已学单词Fragment
 */
public final class FragmentLearnedWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final RecyclerView emRecyclerView;

  /**
   * A ConstraintLayout Group; setting its visibility applies to every view it references.
   */
  @NonNull
  public final Group groupFirst;

  @NonNull
  public final Group groupSecond;

  /**
   * Guideline is invisible at runtime, yet bind still requires it, so removing it from the layout
   * makes bind throw.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Filled from ID mWordHeaderView.
   */
  @NonNull
  public final WordHeaderView wordHeaderView;

  /**
   * Filled from ID sa_letter_sort; the four sort fields are all named differently from their IDs.
   */
  @NonNull
  public final SortArrowView letterSortArrow;

  /**
   * Filled from ID sa_sort_time, whose word order differs from the field name.
   */
  @NonNull
  public final SortArrowView timeSortArrow;

  @NonNull
  public final TextView letterSortText;

  @NonNull
  public final TextView timeSortText;

  private FragmentLearnedWordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHeader, @NonNull RecyclerView emRecyclerView,
      @NonNull Group groupFirst, @NonNull Group groupSecond, @NonNull Guideline guideline1,
      @NonNull Guideline guideline3, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull WordHeaderView wordHeaderView, @NonNull SortArrowView letterSortArrow,
      @NonNull SortArrowView timeSortArrow, @NonNull TextView letterSortText,
      @NonNull TextView timeSortText) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.emRecyclerView = emRecyclerView;
    this.groupFirst = groupFirst;
    this.groupSecond = groupSecond;
    this.guideline1 = guideline1;
    this.guideline3 = guideline3;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.wordHeaderView = wordHeaderView;
    this.letterSortArrow = letterSortArrow;
    this.timeSortArrow = timeSortArrow;
    this.letterSortText = letterSortText;
    this.timeSortText = timeSortText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearnedWordBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passes false so the inflater returns the layout root; with true it would return parent, and
    // bind would receive parent instead of the root.
    View root = inflater.inflate(Layout.fragment_learned_word, parent, false);
    // parent must be non-null whenever attachToRoot is true, because addView is called on it.
    if(attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearnedWordBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup fails it still holds that view's ID.
    int id;
    // Exits on the first null, and the lookups after it are skipped. Example: if group_first and
    // group_second are both missing, only group_first is reported, because it is checked first.
    missingId: {
      id = Id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = Id.emRecyclerView;
      RecyclerView emRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emRecyclerView == null) {
        break missingId;
      }

      id = Id.group_first;
      Group groupFirst = ViewBindings.findChildViewById(rootView, id);
      if (groupFirst == null) {
        break missingId;
      }

      id = Id.group_second;
      Group groupSecond = ViewBindings.findChildViewById(rootView, id);
      if (groupSecond == null) {
        break missingId;
      }

      id = Id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = Id.guideline_3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = Id.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = Id.mWordHeaderView;
      WordHeaderView wordHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (wordHeaderView == null) {
        break missingId;
      }

      id = Id.sa_letter_sort;
      SortArrowView letterSortArrow = ViewBindings.findChildViewById(rootView, id);
      if (letterSortArrow == null) {
        break missingId;
      }

      id = Id.sa_sort_time;
      SortArrowView timeSortArrow = ViewBindings.findChildViewById(rootView, id);
      if (timeSortArrow == null) {
        break missingId;
      }

      id = Id.tv_letter_sort;
      TextView letterSortText = ViewBindings.findChildViewById(rootView, id);
      if (letterSortText == null) {
        break missingId;
      }

      id = Id.tv_sort_time;
      TextView timeSortText = ViewBindings.findChildViewById(rootView, id);
      if (timeSortText == null) {
        break missingId;
      }

      // Arguments follow lookup order. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentLearnedWordBinding((ConstraintLayout) rootView, clHeader, emRecyclerView,
          groupFirst, groupSecond, guideline1, guideline3, swipeRefreshLayout, wordHeaderView,
          letterSortArrow, timeSortArrow, letterSortText, timeSortText);
    }
    // getResourceName gives a package:type/entry string for the message, such as one ending in
    // id/group_first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentLearnedWordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root is returned unattached and without
    // parent-derived LayoutParams.
    return inflateAndAttach(inflater, null, false);
  }
}
