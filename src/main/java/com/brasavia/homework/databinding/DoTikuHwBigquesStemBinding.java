/*
 * Binds the views of one inflated layout to typed final fields so callers reach each child without
 * repeated lookups. Both inflate methods inflate the layout resource and pass its root to bind.
 * bind looks up every required child by id and builds the binding only when all of them are found;
 * otherwise it throws, naming the first id that was not found. The root must be a RelativeLayout,
 * because bind casts it to one. The binding holds nothing but these references, all taken from the
 * single view tree it was bound to.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.brasavia.homework.dohomework.talrimex.view.TalriMexShowAnswerWebView;
import com.brasavia.homework.dotikuhomework.view.ExtendedWebView;
import com.brasavia.homework.dotikuhomework.view.FixedViewPager;

import resources.LayoutIds;
import resources.ViewIds;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the same
 * views for its whole life and must be rebuilt if the view tree is replaced.
 */
public final class DoTikuHwBigquesStemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout rather than
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtendedWebView bigQuesWebView;

  @NonNull
  public final Button btnMoreQues;

  @NonNull
  public final ConstraintLayout clFunction;

  @NonNull
  public final ConstraintLayout clScore;

  @NonNull
  public final ConstraintLayout clSmallChange;

  @NonNull
  public final FrameLayout flCorrectObjAnswer;

  @NonNull
  public final FrameLayout flObjAnswer;

  @NonNull
  public final FrameLayout layoutBigQues;

  @NonNull
  public final RelativeLayout layoutCorrectAnswer;

  @NonNull
  public final RelativeLayout layoutMyanswer;

  @NonNull
  public final FrameLayout layoutSmallQues;

  @NonNull
  public final RecyclerView recyclerViewImg;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvSmallChange;

  @NonNull
  public final FixedViewPager smallViewPager;

  @NonNull
  public final SuperTextView stvTopicTitle;

  @NonNull
  public final RelativeLayout switchlayout;

  @NonNull
  public final TextView tvAnswerTitleUnanswered;

  @NonNull
  public final TextView tvCommentMark;

  @NonNull
  public final TextView tvCorrectAnswerTitle;

  @NonNull
  public final TextView tvCorrectObjAnswer;

  @NonNull
  public final TextView tvHistoryAnswer;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvMicroLesson;

  @NonNull
  public final TextView tvMyAnswerTitle;

  @NonNull
  public final TextView tvObjAnswer;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvSimQuesTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * This is the last view bind resolves, so it is reached only after all earlier lookups have
   * succeeded.
   */
  @NonNull
  public final TalriMexShowAnswerWebView wbObjAnswer;

  /**
   * The constructor is private, and within this class only bind calls it, so each instance comes
   * from a completed set of lookups.
   */
  private DoTikuHwBigquesStemBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtendedWebView bigQuesWebView, @NonNull Button btnMoreQues,
      @NonNull ConstraintLayout clFunction, @NonNull ConstraintLayout clScore,
      @NonNull ConstraintLayout clSmallChange, @NonNull FrameLayout flCorrectObjAnswer,
      @NonNull FrameLayout flObjAnswer, @NonNull FrameLayout layoutBigQues,
      @NonNull RelativeLayout layoutCorrectAnswer, @NonNull RelativeLayout layoutMyanswer,
      @NonNull FrameLayout layoutSmallQues, @NonNull RecyclerView recyclerViewImg,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvSmallChange,
      @NonNull FixedViewPager smallViewPager, @NonNull SuperTextView stvTopicTitle,
      @NonNull RelativeLayout switchlayout, @NonNull TextView tvAnswerTitleUnanswered,
      @NonNull TextView tvCommentMark, @NonNull TextView tvCorrectAnswerTitle,
      @NonNull TextView tvCorrectObjAnswer, @NonNull TextView tvHistoryAnswer,
      @NonNull TextView tvIndex, @NonNull TextView tvMicroLesson,
      @NonNull TextView tvMyAnswerTitle, @NonNull TextView tvObjAnswer,
      @NonNull TextView tvScore, @NonNull TextView tvSimQuesTip, @NonNull TextView tvTitle,
      @NonNull TalriMexShowAnswerWebView wbObjAnswer) {
    // Arguments are matched by position. Many parameters share the TextView type, so swapping two
    // of them in the call inside bind would still compile and would quietly attach one field to
    // the wrong view.
    this.rootView = rootView;
    this.bigQuesWebView = bigQuesWebView;
    this.btnMoreQues = btnMoreQues;
    this.clFunction = clFunction;
    this.clScore = clScore;
    this.clSmallChange = clSmallChange;
    this.flCorrectObjAnswer = flCorrectObjAnswer;
    this.flObjAnswer = flObjAnswer;
    this.layoutBigQues = layoutBigQues;
    this.layoutCorrectAnswer = layoutCorrectAnswer;
    this.layoutMyanswer = layoutMyanswer;
    this.layoutSmallQues = layoutSmallQues;
    this.recyclerViewImg = recyclerViewImg;
    this.rlTitle = rlTitle;
    this.rvSmallChange = rvSmallChange;
    this.smallViewPager = smallViewPager;
    this.stvTopicTitle = stvTopicTitle;
    this.switchlayout = switchlayout;
    this.tvAnswerTitleUnanswered = tvAnswerTitleUnanswered;
    this.tvCommentMark = tvCommentMark;
    this.tvCorrectAnswerTitle = tvCorrectAnswerTitle;
    this.tvCorrectObjAnswer = tvCorrectObjAnswer;
    this.tvHistoryAnswer = tvHistoryAnswer;
    this.tvIndex = tvIndex;
    this.tvMicroLesson = tvMicroLesson;
    this.tvMyAnswerTitle = tvMyAnswerTitle;
    this.tvObjAnswer = tvObjAnswer;
    this.tvScore = tvScore;
    this.tvSimQuesTip = tvSimQuesTip;
    this.tvTitle = tvTitle;
    this.wbObjAnswer = wbObjAnswer;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower return type, so callers get the RelativeLayout
   * without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Without a parent, the inflater cannot turn the
   * root's layout_ attributes into LayoutParams, so the caller supplies those when adding the root
   * somewhere.
   */
  @NonNull
  public static DoTikuHwBigquesStemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is used during inflation to build the root's LayoutParams.
   * attachToParent decides whether the root is also added to that parent.
   */
  @NonNull
  public static DoTikuHwBigquesStemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attach set to true, LayoutInflater.inflate
    // returns the parent instead of the layout root, and bind would then search and cast the wrong
    // view.
    View root = inflater.inflate(LayoutIds.do_tiku_hw_bigques_stem, parent, false);
    // attachToParent true with a null parent fails here with a NullPointerException from addView,
    // so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // At this point the root is already attached when requested, so a missing child throws after
    // the view has joined the parent.
    return bind(root);
  }

  /**
   * Resolves each child in a fixed order and stops at the first failure, so at most one missing id
   * is reported even if several are absent.
   */
  @NonNull
  public static DoTikuHwBigquesStemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup one exit: break jumps straight to the code after
    // the block. The success path returns from inside the block and never reaches the throw.
    missingId: {
      id = ViewIds.bigQuesWebView;
      // findChildViewById returns a generic type that is checked only at this assignment. A child
      // with the right id but a different view class raises ClassCastException here, not the
      // missing-view message.
      ExtendedWebView bigQuesWebView = ViewBindings.findChildViewById(rootView, id);
      if (bigQuesWebView == null) {
        break missingId;
      }

      id = ViewIds.btn_moreQues;
      Button btnMoreQues = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreQues == null) {
        break missingId;
      }

      id = ViewIds.cl_function;
      ConstraintLayout clFunction = ViewBindings.findChildViewById(rootView, id);
      if (clFunction == null) {
        break missingId;
      }

      id = ViewIds.cl_score;
      ConstraintLayout clScore = ViewBindings.findChildViewById(rootView, id);
      if (clScore == null) {
        break missingId;
      }

      id = ViewIds.cl_small_change;
      ConstraintLayout clSmallChange = ViewBindings.findChildViewById(rootView, id);
      if (clSmallChange == null) {
        break missingId;
      }

      id = ViewIds.fl_correct_obj_answer;
      FrameLayout flCorrectObjAnswer = ViewBindings.findChildViewById(rootView, id);
      if (flCorrectObjAnswer == null) {
        break missingId;
      }

      id = ViewIds.fl_obj_answer;
      FrameLayout flObjAnswer = ViewBindings.findChildViewById(rootView, id);
      if (flObjAnswer == null) {
        break missingId;
      }

      id = ViewIds.layout_bigQues;
      FrameLayout layoutBigQues = ViewBindings.findChildViewById(rootView, id);
      if (layoutBigQues == null) {
        break missingId;
      }

      id = ViewIds.layout_correct_answer;
      RelativeLayout layoutCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCorrectAnswer == null) {
        break missingId;
      }

      id = ViewIds.layout_myanswer;
      RelativeLayout layoutMyanswer = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyanswer == null) {
        break missingId;
      }

      id = ViewIds.layout_smallQues;
      FrameLayout layoutSmallQues = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmallQues == null) {
        break missingId;
      }

      id = ViewIds.recyclerViewImg;
      RecyclerView recyclerViewImg = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImg == null) {
        break missingId;
      }

      id = ViewIds.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = ViewIds.rv_small_change;
      RecyclerView rvSmallChange = ViewBindings.findChildViewById(rootView, id);
      if (rvSmallChange == null) {
        break missingId;
      }

      // Same pattern as every step: id is overwritten before each lookup, so after a break it
      // holds the id of the view that returned null. For example, if everything up to this point
      // resolves and the pager is absent, id equals ViewIds.smallViewPager.
      id = ViewIds.smallViewPager;
      FixedViewPager smallViewPager = ViewBindings.findChildViewById(rootView, id);
      if (smallViewPager == null) {
        break missingId;
      }

      id = ViewIds.stv_topic_title;
      SuperTextView stvTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (stvTopicTitle == null) {
        break missingId;
      }

      id = ViewIds.switchlayout;
      RelativeLayout switchlayout = ViewBindings.findChildViewById(rootView, id);
      if (switchlayout == null) {
        break missingId;
      }

      id = ViewIds.tv_answer_title_unanswered;
      TextView tvAnswerTitleUnanswered = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerTitleUnanswered == null) {
        break missingId;
      }

      id = ViewIds.tv_comment_mark;
      TextView tvCommentMark = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentMark == null) {
        break missingId;
      }

      id = ViewIds.tv_correct_answer_title;
      TextView tvCorrectAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswerTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_correct_obj_answer;
      TextView tvCorrectObjAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectObjAnswer == null) {
        break missingId;
      }

      id = ViewIds.tv_history_answer;
      TextView tvHistoryAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryAnswer == null) {
        break missingId;
      }

      id = ViewIds.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = ViewIds.tv_micro_lesson;
      TextView tvMicroLesson = ViewBindings.findChildViewById(rootView, id);
      if (tvMicroLesson == null) {
        break missingId;
      }

      id = ViewIds.tv_my_answer_title;
      TextView tvMyAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAnswerTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_obj_answer;
      TextView tvObjAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvObjAnswer == null) {
        break missingId;
      }

      id = ViewIds.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = ViewIds.tv_sim_ques_tip;
      TextView tvSimQuesTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSimQuesTip == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching this final check means the thirty views before it were all found. A null here
      // still routes to the same throw.
      id = ViewIds.wb_obj_answer;
      TalriMexShowAnswerWebView wbObjAnswer = ViewBindings.findChildViewById(rootView, id);
      if (wbObjAnswer == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a RelativeLayout
      // fails with ClassCastException here rather than with the missing-view message.
      return new DoTikuHwBigquesStemBinding((RelativeLayout) rootView, bigQuesWebView, btnMoreQues,
          clFunction, clScore, clSmallChange, flCorrectObjAnswer, flObjAnswer, layoutBigQues,
          layoutCorrectAnswer, layoutMyanswer, layoutSmallQues, recyclerViewImg, rlTitle,
          rvSmallChange, smallViewPager, stvTopicTitle, switchlayout, tvAnswerTitleUnanswered,
          tvCommentMark, tvCorrectAnswerTitle, tvCorrectObjAnswer, tvHistoryAnswer, tvIndex,
          tvMicroLesson, tvMyAnswerTitle, tvObjAnswer, tvScore, tvSimQuesTip, tvTitle, wbObjAnswer);
    }
    // getResourceName turns the integer id into its readable resource name, in the form
    // package:type/entry, so the message shows which view was absent instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resolved name, so a layout lacking any
    // required child cannot produce a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
