/*
 * Holds the views of a layout whose ConstraintLayout root contains one SuperTextView. The inflate
 * overloads create the tree and pass it to bind. bind finds the SuperTextView by id and returns a
 * binding holding it, or throws a NullPointerException naming the missing id.
 */
package com.brasavia.lib_mutral_correct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import res.LayoutRes2;
import res.ViewIdRes;

public final class ItemHomeWorkKeyNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SuperTextView tvKey;

  private ItemHomeWorkKeyNormalBinding(@NonNull ConstraintLayout root,
      @NonNull SuperTextView tvKey) {
    this.root = root;
    this.tvKey = tvKey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeWorkKeyNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkKeyNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. A true attachToParent requires a non-null
    // parent for the addView call.
    View root = inflater.inflate(LayoutRes2.item_home_work_key_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkKeyNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because the variable is a SuperTextView, a view with id tv_key of another class fails at
      // this assignment with a ClassCastException.
      id = ViewIdRes.tv_key;
      SuperTextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Otherwise this cast throws after the lookup has
      // succeeded.
      return new ItemHomeWorkKeyNormalBinding((ConstraintLayout) rootView, tvKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
