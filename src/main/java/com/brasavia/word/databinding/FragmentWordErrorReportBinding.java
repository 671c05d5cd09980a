/*
 * Binds the fragment_word_error_report layout, with its header, list, two guidelines and three
 * text views, to typed fields. inflate turns the layout into a view tree and hands the root to
 * bind. bind finds the seven children by id in a fixed order, stops at the first absent one and
 * throws naming its resource. Otherwise it builds the binding with the root cast to
 * ConstraintLayout. Callers then read the public fields and getRoot, and nothing is looked up
 * again after bind.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.word.view.WordHeaderView;

import app.res.Id;
import app.res.Layout;

public final class FragmentWordErrorReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id eRecyclerView; the field name drops the leading e.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Guidelines are required like any other child, so removing one from the layout makes bind throw
   * even if no code reads this field.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  /**
   * Bound from the id mWordHeaderView, not the mHeaderView id that FragmentWordCompetitionBinding
   * uses.
   */
  @NonNull
  public final WordHeaderView wordHeaderView;

  @NonNull
  public final TextView tvErrorSubmit;

  @NonNull
  public final TextView tvWrongInfo;

  @NonNull
  public final TextView tvWrongWord;

  private FragmentWordErrorReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull WordHeaderView wordHeaderView,
      @NonNull TextView tvErrorSubmit, @NonNull TextView tvWrongInfo,
      @NonNull TextView tvWrongWord) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.wordHeaderView = wordHeaderView;
    this.tvErrorSubmit = tvErrorSubmit;
    this.tvWrongInfo = tvWrongInfo;
    this.tvWrongWord = tvWrongWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordErrorReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind gets the new root and not parent; attaching
    // then requires parent to be non-null.
    View root = inflater.inflate(Layout.fragment_word_error_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordErrorReportBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still set.
    int id;
    missingId: {
      id = Id.eRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The id guideline_1 also appears in FragmentWordLearingBinding; the lookup searches only
      // below rootView, so the two layouts do not interfere.
      id = Id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = Id.guideline_2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = Id.mWordHeaderView;
      WordHeaderView wordHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (wordHeaderView == null) {
        break missingId;
      }

      id = Id.tv_error_submit;
      TextView tvErrorSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorSubmit == null) {
        break missingId;
      }

      id = Id.tv_wrong_info;
      TextView tvWrongInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongInfo == null) {
        break missingId;
      }

      id = Id.tv_wrong_word;
      TextView tvWrongWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongWord == null) {
        break missingId;
      }

      // All seven lookups succeeded to get here, and every constructor argument is non-null.
      return new FragmentWordErrorReportBinding((ConstraintLayout) rootView, recyclerView,
          guideline1, guideline2, wordHeaderView, tvErrorSubmit, tvWrongInfo, tvWrongWord);
    }
    // Names the first missing view, for example tv_wrong_info when only it and tv_wrong_word are
    // absent, because the break happens at tv_wrong_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent and no attachment, leaving the caller to place getRoot in a container.
   */
  @NonNull
  public static FragmentWordErrorReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
