/*
 * Binds the fragment_hw_history_answer layout, rooted at a ConstraintLayout, to sixteen typed
 * fields: a header, a question title, an answer area with a TalriMexShowAnswerWebView, a history
 * answer area, a RecyclerView with a SwipeRefreshLayout, and a few plain views. inflate and
 * inflateAndAttach build the tree and hand it to bind. bind finds each view by id in a fixed order
 * and returns an instance only when all of them are present. Several field names differ from their
 * ids, so when the layout changes, check the id mapping in bind rather than the field names.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.dohomework.talrimex.view.TalriMexShowAnswerWebView;
import com.brasavia.homework.stuhomeworklist.view.TagView;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentHwHistoryAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under tv_answer. historyAnswerText and questionNameText come from tv_history_answer and
   * tv_question_name.
   */
  @NonNull
  public final TextView answerText;

  @NonNull
  public final ConstraintLayout clAnswer;

  /**
   * Found under stuWebView, not under an id that matches the field name.
   */
  @NonNull
  public final TalriMexShowAnswerWebView answerWebView;

  @NonNull
  public final TagView llCompleteAnswer;

  /**
   * Looked up by mHeadView, whereas the headerView fields of the other bindings here use
   * mHeaderView.
   */
  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView historyImage;

  /**
   * Typed as ConstraintLayout, so ll_history_answer must be that class in the layout; any other
   * type fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final ConstraintLayout llHistoryAnswer;

  @NonNull
  public final TextView historyAnswerText;

  /**
   * Bound from guideline_1.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Kept as a plain View, as is popupView, so any view class under view_mark_header or popup_view
   * satisfies the lookup.
   */
  @NonNull
  public final View markHeaderView;

  @NonNull
  public final TextView questionNameText;

  @NonNull
  public final TagView llQuestionTitle;

  @NonNull
  public final View popupView;

  @NonNull
  public final RecyclerView eRecyclerView;

  /**
   * Bound from eSwipeRefreshLayout, while eRecyclerView uses its id as the field name.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so instances come only from bind after all sixteen null checks. The parameter order
   * differs from the lookup order, so adding a view means editing both places.
   */
  private FragmentHwHistoryAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answerText, @NonNull ConstraintLayout clAnswer,
      @NonNull TalriMexShowAnswerWebView answerWebView, @NonNull TagView llCompleteAnswer,
      @NonNull CommonHeaderView headerView, @NonNull ConstraintLayout clHeader,
      @NonNull ImageView historyImage, @NonNull ConstraintLayout llHistoryAnswer,
      @NonNull TextView historyAnswerText, @NonNull Guideline guideline,
      @NonNull View markHeaderView, @NonNull TextView questionNameText,
      @NonNull TagView llQuestionTitle, @NonNull View popupView,
      @NonNull RecyclerView eRecyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.answerText = answerText;
    this.clAnswer = clAnswer;
    this.answerWebView = answerWebView;
    this.llCompleteAnswer = llCompleteAnswer;
    this.headerView = headerView;
    this.clHeader = clHeader;
    this.historyImage = historyImage;
    this.llHistoryAnswer = llHistoryAnswer;
    this.historyAnswerText = historyAnswerText;
    this.guideline = guideline;
    this.markHeaderView = markHeaderView;
    this.questionNameText = questionNameText;
    this.llQuestionTitle = llQuestionTitle;
    this.popupView = popupView;
    this.eRecyclerView = eRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHwHistoryAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static FragmentHwHistoryAnswerBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(LayoutIds.fragment_hw_history_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentHwHistoryAnswerBinding.bind(root);
  }

  @NonNull
  public static FragmentHwHistoryAnswerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break leaves id on the lookup that failed, and no later lookups run. For example, with
    // cl_answer and cl_header present but eRecyclerView absent, the message names eRecyclerView.
    missingId: {
      id = ViewIds.cl_answer;
      ConstraintLayout clAnswer = ViewBindings.findChildViewById(rootView, id);
      if (clAnswer == null) {
        break missingId;
      }

      id = ViewIds.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = ViewIds.eRecyclerView;
      RecyclerView eRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.eSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = ViewIds.guideline_1;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.iv_history;
      ImageView historyImage = ViewBindings.findChildViewById(rootView, id);
      if (historyImage == null) {
        break missingId;
      }

      id = ViewIds.ll_complete_answer;
      TagView llCompleteAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llCompleteAnswer == null) {
        break missingId;
      }

      id = ViewIds.ll_history_answer;
      ConstraintLayout llHistoryAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryAnswer == null) {
        break missingId;
      }

      id = ViewIds.ll_question_title;
      TagView llQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionTitle == null) {
        break missingId;
      }

      id = ViewIds.mHeadView;
      CommonHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.popup_view;
      View popupView = ViewBindings.findChildViewById(rootView, id);
      if (popupView == null) {
        break missingId;
      }

      id = ViewIds.stuWebView;
      TalriMexShowAnswerWebView answerWebView = ViewBindings.findChildViewById(rootView, id);
      if (answerWebView == null) {
        break missingId;
      }

      id = ViewIds.tv_answer;
      TextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = ViewIds.tv_history_answer;
      TextView historyAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (historyAnswerText == null) {
        break missingId;
      }

      id = ViewIds.tv_question_name;
      TextView questionNameText = ViewBindings.findChildViewById(rootView, id);
      if (questionNameText == null) {
        break missingId;
      }

      id = ViewIds.view_mark_header;
      View markHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (markHeaderView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new FragmentHwHistoryAnswerBinding((ConstraintLayout) rootView, answerText,
          clAnswer, answerWebView, llCompleteAnswer, headerView, clHeader, historyImage, llHistoryAnswer,
          historyAnswerText, guideline, markHeaderView, questionNameText, llQuestionTitle,
          popupView, eRecyclerView, swipeRefreshLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
