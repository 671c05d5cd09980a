/*
 * Turns the Layout.fragment_wrong_word_book view tree into one object with a typed field per child
 * view. inflate builds the tree and passes its root to bind, and bind can also take a root that
 * was inflated some other way. bind looks up twenty-five views by id in a fixed order and hands
 * them, with the root, to the private constructor. Every field is final and set once there, so a
 * binding either holds all its views or is never created. The root must be a ConstraintLayout,
 * because bind casts it to one.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import com.coorchice.library.SuperTextView;
import com.brasavia.word.view.SortArrowView;
import com.brasavia.word.view.WordHeaderView;
import com.brasavia.word.view.WordSearchView;

import app.res.Id;
import app.res.Layout;

public final class FragmentWrongWordBookBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout clFoot;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clLearned;

  @NonNull
  public final ConstraintLayout clSelectAll;

  /**
   * Filled from Id.emRecyclerView, so the field name and the id differ; keep this in mind when
   * renaming either one.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A ConstraintLayout Group is not drawn. It passes settings such as visibility on to the views
   * it references in the layout.
   */
  @NonNull
  public final Group groupFirst;

  @NonNull
  public final Group groupSecond;

  /**
   * Guidelines are invisible anchors used to place other views. The numbering (1 and 3) follows
   * the ids guideline_1 and guideline_3 as they stand.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSelectAll;

  /**
   * Filled from Id.mSwipeRefreshLayout, and wordHeaderView below comes from Id.mWordHeaderView.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final WordHeaderView wordHeaderView;

  /**
   * Both arrows come from the sa_ ids: sa_letter_sort and sa_sort_time.
   */
  @NonNull
  public final SortArrowView sortLetterArrow;

  @NonNull
  public final SortArrowView sortTimeArrow;

  @NonNull
  public final SuperTextView learnedWordText;

  @NonNull
  public final SuperTextView learningText;

  @NonNull
  public final SuperTextView newLearningText;

  @NonNull
  public final WordSearchView searchBar;

  @NonNull
  public final TextView deleteWordText;

  @NonNull
  public final TextView editText;

  @NonNull
  public final TextView letterSortText;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final TextView sortTimeText;

  /**
   * Typed as a plain View, so any view class with the id view_top passes the lookup.
   */
  @NonNull
  public final View topView;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view. The argument
   * order must match the order bind uses when it calls it.
   */
  private FragmentWrongWordBookBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout clFoot, @NonNull ConstraintLayout clHeader,
      @NonNull ConstraintLayout clLearned, @NonNull ConstraintLayout clSelectAll,
      @NonNull RecyclerView recyclerView, @NonNull Group groupFirst, @NonNull Group groupSecond,
      @NonNull Guideline guideline1, @NonNull Guideline guideline3, @NonNull ImageView ivSearch,
      @NonNull ImageView ivSelectAll, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull WordHeaderView wordHeaderView, @NonNull SortArrowView sortLetterArrow,
      @NonNull SortArrowView sortTimeArrow, @NonNull SuperTextView learnedWordText,
      @NonNull SuperTextView learningText, @NonNull SuperTextView newLearningText,
      @NonNull WordSearchView searchBar, @NonNull TextView deleteWordText,
      @NonNull TextView editText, @NonNull TextView letterSortText, @NonNull TextView selectAllText,
      @NonNull TextView sortTimeText, @NonNull View topView) {
    this.rootLayout = rootLayout;
    this.clFoot = clFoot;
    this.clHeader = clHeader;
    this.clLearned = clLearned;
    this.clSelectAll = clSelectAll;
    this.recyclerView = recyclerView;
    this.groupFirst = groupFirst;
    this.groupSecond = groupSecond;
    this.guideline1 = guideline1;
    this.guideline3 = guideline3;
    this.ivSearch = ivSearch;
    this.ivSelectAll = ivSelectAll;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.wordHeaderView = wordHeaderView;
    this.sortLetterArrow = sortLetterArrow;
    this.sortTimeArrow = sortTimeArrow;
    this.learnedWordText = learnedWordText;
    this.learningText = learningText;
    this.newLearningText = newLearningText;
    this.searchBar = searchBar;
    this.deleteWordText = deleteWordText;
    this.editText = editText;
    this.letterSortText = letterSortText;
    this.selectAllText = selectAllText;
    this.sortTimeText = sortTimeText;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentWrongWordBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not turn the root's layout_* attributes into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWrongWordBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build LayoutParams from it,
    // while adding the view is left to the next line. If attachToParent is true, parent must not
    // be null, because addView would then be called on null.
    View root = inflater.inflate(Layout.fragment_wrong_word_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added. If a view is missing and bind throws, the root
    // stays attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentWrongWordBookBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early and id names the view not found.
    int id;
    // The lookups run top to bottom and the first null one ends the block. For example, if cl_foot
    // and view_top are both missing, the message names only cl_foot.
    missingId: {
      id = Id.cl_foot;
      // findChildViewById searches the views under rootView and returns null when none has the id.
      // Its generic return type is cast at this assignment, so a view with the right id but
      // another class throws ClassCastException here.
      ConstraintLayout clFoot = ViewBindings.findChildViewById(rootView, id);
      if (clFoot == null) {
        break missingId;
      }

      id = Id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = Id.cl_learned;
      ConstraintLayout clLearned = ViewBindings.findChildViewById(rootView, id);
      if (clLearned == null) {
        break missingId;
      }

      id = Id.cl_select_all;
      ConstraintLayout clSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (clSelectAll == null) {
        break missingId;
      }

      id = Id.emRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = Id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = Id.iv_select_all;
      ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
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
      SortArrowView sortLetterArrow = ViewBindings.findChildViewById(rootView, id);
      if (sortLetterArrow == null) {
        break missingId;
      }

      id = Id.sa_sort_time;
      SortArrowView sortTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (sortTimeArrow == null) {
        break missingId;
      }

      // The three stv_ ids map to the learnedWordText, learningText and newLearningText fields.
      // All three must be SuperTextView instances.
      id = Id.stv_learned_word;
      SuperTextView learnedWordText = ViewBindings.findChildViewById(rootView, id);
      if (learnedWordText == null) {
        break missingId;
      }

      id = Id.stv_learning;
      SuperTextView learningText = ViewBindings.findChildViewById(rootView, id);
      if (learningText == null) {
        break missingId;
      }

      id = Id.stv_new_learning;
      SuperTextView newLearningText = ViewBindings.findChildViewById(rootView, id);
      if (newLearningText == null) {
        break missingId;
      }

      // sv_search_bar must resolve to a WordSearchView for this assignment to succeed.
      id = Id.sv_search_bar;
      WordSearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = Id.tv_delete_word;
      TextView deleteWordText = ViewBindings.findChildViewById(rootView, id);
      if (deleteWordText == null) {
        break missingId;
      }

      id = Id.tv_edit;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = Id.tv_letter_sort;
      TextView letterSortText = ViewBindings.findChildViewById(rootView, id);
      if (letterSortText == null) {
        break missingId;
      }

      id = Id.tv_select_all;
      TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      id = Id.tv_sort_time;
      TextView sortTimeText = ViewBindings.findChildViewById(rootView, id);
      if (sortTimeText == null) {
        break missingId;
      }

      id = Id.view_top;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException at this cast.
      return new FragmentWrongWordBookBinding((ConstraintLayout) rootView, clFoot, clHeader,
          clLearned, clSelectAll, recyclerView, groupFirst, groupSecond, guideline1, guideline3,
          ivSearch, ivSelectAll, swipeRefreshLayout, wordHeaderView, sortLetterArrow, sortTimeArrow,
          learnedWordText, learningText, newLearningText, searchBar, deleteWordText, editText,
          letterSortText, selectAllText, sortTimeText, topView);
    }
    // id still holds the lookup that failed. getResourceName turns it into the readable
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
