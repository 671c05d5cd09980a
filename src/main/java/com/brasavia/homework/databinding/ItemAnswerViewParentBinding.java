/*
 * Holds the views of the answer-parent item layout: a RelativeLayout root and one RecyclerView
 * child. Both inflate overloads end in bind, which looks that child up by id and either returns a
 * binding or throws an exception naming the id it could not find.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemAnswerViewParentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView answerParentList;

  private ItemAnswerViewParentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView answerParentList) {
    this.rootView = rootView;
    this.answerParentList = answerParentList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerViewParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerViewParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_answer_view_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerViewParentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    // The id is declared before this labeled block so it is still in scope after a break out of
    // it.
    missingId: {
      id = ViewIds.rl_answer_parent;
      RecyclerView answerParentList = ViewBindings.findChildViewById(rootView, id);
      if (answerParentList == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout.
      return new ItemAnswerViewParentBinding((RelativeLayout) rootView, answerParentList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
