/*
 * Binds the header, list and swipe-refresh views of the fragment_word_competition layout to typed
 * fields. inflate builds the tree and passes its root to bind. bind finds the three children by id
 * in order, throws on the first one that is absent, and otherwise builds an immutable binding
 * around the root cast to ConstraintLayout.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class FragmentWordCompetitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WordHeaderView headerView;

  @NonNull
  public final RecyclerView refreshView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentWordCompetitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull WordHeaderView headerView, @NonNull RecyclerView refreshView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.refreshView = refreshView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordCompetitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the new root rather than parent; the attachment
    // below needs a non-null parent.
    View root = inflater.inflate(Layout.fragment_word_competition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordCompetitionBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still set.
    int id;
    missingId: {
      // With only mSwipeRefreshLayout missing, the first two lookups succeed and the exception
      // names that last id.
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

      // Reached only when all three views were found; a root that is not a ConstraintLayout makes
      // this cast throw ClassCastException.
      return new FragmentWordCompetitionBinding((ConstraintLayout) rootView, headerView,
          refreshView, swipeRefreshLayout);
    }
    // getResourceName gives the package:type/entry name of the id left set by the break, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentWordCompetitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
