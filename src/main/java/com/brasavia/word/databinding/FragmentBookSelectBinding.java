/*
 * Binds the views of Layout.fragment_book_select to typed final fields so callers can use them
 * without repeated lookups. inflate and inflateAndAttach inflate that layout and pass its root to
 * bind. bind can also be called directly on a root already inflated from the layout. bind needs
 * all nine child views and throws on the first one it cannot find, naming that resource ID.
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

import com.brasavia.word.view.TagView;
import com.brasavia.word.view.WordHeaderView;

import app.res.Id;
import app.res.Layout;

/**
 * 词库选择界面
 */
public final class FragmentBookSelectBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is typed ConstraintLayout because bind casts the root it receives to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final LinearLayout clSelect;

  /**
   * Filled from ID imageView2; the field and ID names differ, so search the layout by the ID.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TagView llGrade;

  @NonNull
  public final TagView llPress;

  @NonNull
  public final WordHeaderView headerView;

  @NonNull
  public final RecyclerView refreshView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Filled from ID textView6.
   */
  @NonNull
  public final TextView textView;

  private FragmentBookSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull LinearLayout clSelect,
      @NonNull ImageView imageView, @NonNull TagView llGrade, @NonNull TagView llPress,
      @NonNull WordHeaderView headerView, @NonNull RecyclerView refreshView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.clSelect = clSelect;
    this.imageView = imageView;
    this.llGrade = llGrade;
    this.llPress = llPress;
    this.headerView = headerView;
    this.refreshView = refreshView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookSelectBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflation never attaches here, because with attachment the inflater would return parent
    // instead of the layout root that bind needs. A non-null parent still lends its LayoutParams
    // to root.
    View root = inflater.inflate(Layout.fragment_book_select, parent, false);
    // Requires a non-null parent whenever attachToRoot is true, since addView is called on it
    // directly.
    if(attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookSelectBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID that was not found.
    int id;
    // Every failed lookup breaks out of this labeled block, and control reaches the return only
    // when all nine views are found. Example: if cl_empty is found but cl_select is missing, id
    // equals Id.cl_select at the break.
    missingId: {
      id = Id.cl_empty;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when none has the ID.
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = Id.cl_select;
      LinearLayout clSelect = ViewBindings.findChildViewById(rootView, id);
      if (clSelect == null) {
        break missingId;
      }

      id = Id.imageView2;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = Id.ll_grade;
      TagView llGrade = ViewBindings.findChildViewById(rootView, id);
      if (llGrade == null) {
        break missingId;
      }

      id = Id.ll_press;
      TagView llPress = ViewBindings.findChildViewById(rootView, id);
      if (llPress == null) {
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
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentBookSelectBinding((ConstraintLayout) rootView, clEmpty, clSelect, imageView,
          llGrade, llPress, headerView, refreshView, swipeRefreshLayout, textView);
    }
    // Turns the failing ID into a package:type/entry name for the message, so the example above
    // ends in id/cl_select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentBookSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-derived LayoutParams and is never attached.
    return inflateAndAttach(inflater, null, false);
  }
}
