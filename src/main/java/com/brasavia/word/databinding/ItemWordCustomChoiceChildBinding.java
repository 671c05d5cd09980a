/*
 * Binds the item_word_custom_choice_child layout, a ConstraintLayout root holding a nested
 * ConstraintLayout, an option TextView and a plain View. inflate produces the view tree and hands
 * it to bind. bind resolves the three children in order and stops at the first missing one, so a
 * holder is returned only when all three exist.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

public final class ItemWordCustomChoiceChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItemSpell;

  @NonNull
  public final TextView optionText;

  @NonNull
  public final View viewLine;

  private ItemWordCustomChoiceChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItemSpell, @NonNull TextView optionText,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.clItemSpell = clItemSpell;
    this.optionText = optionText;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordCustomChoiceChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the returned root has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordCustomChoiceChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps the inflated root as the
    // value passed to bind. With attach true the inflater would return the parent instead.
    View root = inflater.inflate(Layout.item_word_custom_choice_child, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordCustomChoiceChildBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = Id.cl_item_spell;
      ConstraintLayout clItemSpell = ViewBindings.findChildViewById(rootView, id);
      if (clItemSpell == null) {
        break missingId;
      }

      // The field optionText is bound to the id named option, so the field name and the layout id
      // differ.
      id = Id.option;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      id = Id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // All three lookups succeeded by this point. rootView must itself be a ConstraintLayout for
      // this cast to pass.
      return new ItemWordCustomChoiceChildBinding((ConstraintLayout) rootView, clItemSpell,
          optionText, viewLine);
    }
    // id still holds the lookup that returned null, for example view_line when only the first two
    // views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
