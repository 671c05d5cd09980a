/*
 * Binds the views of Layout.fragment_study_ques_add to typed final fields. The layout supplies
 * three parallel sets, each made of a ConstraintLayout, an ImageView and a TextView, for the IDs
 * ending in mean_select, word_select and word_spelling, plus a WordHeaderView. inflate and
 * inflateAndAttach inflate the layout and hand its root to bind, which requires all ten
 * descendants and throws on the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.word.view.WordHeaderView;

import app.res.Id;
import app.res.Layout;

public final class FragmentStudyQuesAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First field of the mean_select set, which also includes meanSelectIcon and meanSelectText; the
   * other two sets follow the same pattern.
   */
  @NonNull
  public final ConstraintLayout clMeanSelect;

  @NonNull
  public final ConstraintLayout clWordSelect;

  @NonNull
  public final ConstraintLayout clWordSpelling;

  /**
   * Filled from ID iv_mean_select; each icon and text field drops the iv_ or tv_ prefix of its ID.
   */
  @NonNull
  public final ImageView meanSelectIcon;

  @NonNull
  public final ImageView wordSelectIcon;

  @NonNull
  public final ImageView wordSpellingIcon;

  @NonNull
  public final WordHeaderView headerView;

  @NonNull
  public final TextView meanSelectText;

  @NonNull
  public final TextView wordSelectText;

  @NonNull
  public final TextView wordSpellingText;

  private FragmentStudyQuesAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMeanSelect, @NonNull ConstraintLayout clWordSelect,
      @NonNull ConstraintLayout clWordSpelling, @NonNull ImageView meanSelectIcon,
      @NonNull ImageView wordSelectIcon, @NonNull ImageView wordSpellingIcon,
      @NonNull WordHeaderView headerView, @NonNull TextView meanSelectText,
      @NonNull TextView wordSelectText, @NonNull TextView wordSpellingText) {
    this.rootView = rootView;
    this.clMeanSelect = clMeanSelect;
    this.clWordSelect = clWordSelect;
    this.clWordSpelling = clWordSpelling;
    this.meanSelectIcon = meanSelectIcon;
    this.wordSelectIcon = wordSelectIcon;
    this.wordSpellingIcon = wordSpellingIcon;
    this.headerView = headerView;
    this.meanSelectText = meanSelectText;
    this.wordSelectText = wordSelectText;
    this.wordSpellingText = wordSpellingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudyQuesAddBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflates without attaching so the returned view is the layout root, which bind casts and
    // searches.
    View root = inflater.inflate(Layout.fragment_study_ques_add, parent, false);
    // If attachToRoot is true, parent must be non-null, because addView is called on it.
    if(attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudyQuesAddBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so a failure can be reported by name.
    int id;
    // A failed lookup breaks out early. The ten lookups run in ID order: cl_, iv_, mHeaderView,
    // then tv_. Example: if only iv_word_select is missing, the three cl_ views and iv_mean_select
    // are found, and the break leaves id at Id.iv_word_select.
    missingId: {
      id = Id.cl_mean_select;
      // findChildViewById searches only the descendants of rootView and returns null when no view
      // has the ID.
      ConstraintLayout clMeanSelect = ViewBindings.findChildViewById(rootView, id);
      if (clMeanSelect == null) {
        break missingId;
      }

      id = Id.cl_word_select;
      ConstraintLayout clWordSelect = ViewBindings.findChildViewById(rootView, id);
      if (clWordSelect == null) {
        break missingId;
      }

      id = Id.cl_word_spelling;
      ConstraintLayout clWordSpelling = ViewBindings.findChildViewById(rootView, id);
      if (clWordSpelling == null) {
        break missingId;
      }

      id = Id.iv_mean_select;
      ImageView meanSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (meanSelectIcon == null) {
        break missingId;
      }

      id = Id.iv_word_select;
      ImageView wordSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (wordSelectIcon == null) {
        break missingId;
      }

      id = Id.iv_word_spelling;
      ImageView wordSpellingIcon = ViewBindings.findChildViewById(rootView, id);
      if (wordSpellingIcon == null) {
        break missingId;
      }

      id = Id.mHeaderView;
      WordHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = Id.tv_mean_select;
      TextView meanSelectText = ViewBindings.findChildViewById(rootView, id);
      if (meanSelectText == null) {
        break missingId;
      }

      id = Id.tv_word_select;
      TextView wordSelectText = ViewBindings.findChildViewById(rootView, id);
      if (wordSelectText == null) {
        break missingId;
      }

      id = Id.tv_word_spelling;
      TextView wordSpellingText = ViewBindings.findChildViewById(rootView, id);
      if (wordSpellingText == null) {
        break missingId;
      }

      // Argument order matches the constructor's parameter order. The cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new FragmentStudyQuesAddBinding((ConstraintLayout) rootView, clMeanSelect, clWordSelect,
          clWordSpelling, meanSelectIcon, wordSelectIcon, wordSpellingIcon, headerView,
          meanSelectText, wordSelectText, wordSpellingText);
    }
    // Converts the failing ID to a package:type/entry name, for example one ending in
    // id/iv_word_select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentStudyQuesAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root is returned without parent-derived
    // LayoutParams.
    return inflateAndAttach(inflater, null, false);
  }
}
