/*
 * Binds the views of Layout.fragment_study_list to typed final fields, among them a ViewPager2, a
 * SuperTextView from the coorchice library and a plain View. inflate delegates to inflateAndAttach
 * with no parent, which inflates the layout and passes its root to bind. bind checks thirteen
 * required descendants one by one and throws on the first absent ID. Otherwise it builds the
 * binding from them in the same order.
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
import androidx.viewpager2.widget.ViewPager2;

import com.coorchice.library.SuperTextView;
import com.brasavia.word.view.WordHeaderView;

import app.res.Id;
import app.res.Layout;

public final class FragmentStudyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  /**
   * Filled from ID collection.
   */
  @NonNull
  public final ImageView collectionImage;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as a plain View, so any view class under ID line satisfies bind.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final WordHeaderView headerView;

  /**
   * Filled from ID stv_wrong.
   */
  @NonNull
  public final SuperTextView wrongView;

  /**
   * Filled from ID textView6.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView lastBackText;

  @NonNull
  public final TextView lastWordText;

  @NonNull
  public final TextView submitAnswerText;

  @NonNull
  public final TextView timeDownText;

  @NonNull
  public final TextView wordStudyText;

  /**
   * Filled from ID view_pager.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private FragmentStudyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull ImageView collectionImage,
      @NonNull ImageView imageView, @NonNull View lineView, @NonNull WordHeaderView headerView,
      @NonNull SuperTextView wrongView, @NonNull TextView textView, @NonNull TextView lastBackText,
      @NonNull TextView lastWordText, @NonNull TextView submitAnswerText,
      @NonNull TextView timeDownText, @NonNull TextView wordStudyText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.collectionImage = collectionImage;
    this.imageView = imageView;
    this.lineView = lineView;
    this.headerView = headerView;
    this.wrongView = wrongView;
    this.textView = textView;
    this.lastBackText = lastBackText;
    this.lastWordText = lastWordText;
    this.submitAnswerText = submitAnswerText;
    this.timeDownText = timeDownText;
    this.wordStudyText = wordStudyText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudyListBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passes false so the inflater returns the layout root itself; any attaching is done
    // separately below.
    View root = inflater.inflate(Layout.fragment_study_list, parent, false);
    // Needs a non-null parent when attachToRoot is true, since addView is called on it.
    if(attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudyListBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the code after the labeled block can report it.
    int id;
    // Each null result breaks out of this block and skips the later lookups. Example: if
    // collection is missing, id is Id.collection at the break, and the eleven IDs after it are
    // never searched.
    missingId: {
      id = Id.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = Id.collection;
      ImageView collectionImage = ViewBindings.findChildViewById(rootView, id);
      if (collectionImage == null) {
        break missingId;
      }

      id = Id.imageView2;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = Id.line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = Id.mHeaderView;
      WordHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = Id.stv_wrong;
      // The generic result is cast to SuperTextView on assignment, so a different view class under
      // stv_wrong throws ClassCastException here instead of reaching the break.
      SuperTextView wrongView = ViewBindings.findChildViewById(rootView, id);
      if (wrongView == null) {
        break missingId;
      }

      id = Id.textView6;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = Id.tv_last_back;
      TextView lastBackText = ViewBindings.findChildViewById(rootView, id);
      if (lastBackText == null) {
        break missingId;
      }

      id = Id.tv_last_word;
      TextView lastWordText = ViewBindings.findChildViewById(rootView, id);
      if (lastWordText == null) {
        break missingId;
      }

      id = Id.tv_submit_answer;
      TextView submitAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (submitAnswerText == null) {
        break missingId;
      }

      id = Id.tv_time_down;
      TextView timeDownText = ViewBindings.findChildViewById(rootView, id);
      if (timeDownText == null) {
        break missingId;
      }

      id = Id.tv_word_study;
      TextView wordStudyText = ViewBindings.findChildViewById(rootView, id);
      if (wordStudyText == null) {
        break missingId;
      }

      id = Id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentStudyListBinding((ConstraintLayout) rootView, clEmpty, collectionImage,
          imageView, lineView, headerView, wrongView, textView, lastBackText, lastWordText,
          submitAnswerText, timeDownText, wordStudyText, viewPager);
    }
    // Converts the failing ID to a package:type/entry name, for example one ending in
    // id/collection.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentStudyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached binding whose root has no parent-derived LayoutParams.
    return inflateAndAttach(inflater, null, false);
  }
}
