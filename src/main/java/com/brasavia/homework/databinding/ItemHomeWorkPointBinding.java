/*
 * Binds the point item layout, whose four text views show a question name, a class score, the
 * student's score and a rank. inflate builds the layout and gives its root to bind. bind resolves
 * the four views in a fixed order inside a labeled block and returns a filled holder only when
 * every lookup succeeds. Otherwise it throws, naming the first id that was missing.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class ItemHomeWorkPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView classScore;

  @NonNull
  public final TextView myScore;

  @NonNull
  public final TextView mySort;

  @NonNull
  public final TextView quesName;

  private ItemHomeWorkPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView classScore, @NonNull TextView myScore, @NonNull TextView mySort,
      @NonNull TextView quesName) {
    this.rootView = rootView;
    this.classScore = classScore;
    this.myScore = myScore;
    this.mySort = mySort;
    this.quesName = quesName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching is left to the explicit branch below.
    View root = inflater.inflate(LayoutIds.item_home_work_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkPointBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // For example, if tv_class_score and tv_my_score are found but tv_my_sort is not, id was last
    // set to tv_my_sort, so that is the name reported; tv_ques_name is never searched.
    missingId: {
      id = ViewIds.tv_class_score;
      TextView classScore = ViewBindings.findChildViewById(rootView, id);
      if (classScore == null) {
        break missingId;
      }

      id = ViewIds.tv_my_score;
      TextView myScore = ViewBindings.findChildViewById(rootView, id);
      if (myScore == null) {
        break missingId;
      }

      id = ViewIds.tv_my_sort;
      TextView mySort = ViewBindings.findChildViewById(rootView, id);
      if (mySort == null) {
        break missingId;
      }

      id = ViewIds.tv_ques_name;
      TextView quesName = ViewBindings.findChildViewById(rootView, id);
      if (quesName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new ItemHomeWorkPointBinding((ConstraintLayout) rootView, classScore, myScore, mySort,
          quesName);
    }
    // This is reached only by a break, with id pointing at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
