/*
 * Inflates one layout resource and resolves 29 of its descendant views into public final fields,
 * so callers get typed, non-null references instead of repeated lookups. Both inflate overloads
 * end in bind, which is also usable on its own with a view tree built elsewhere. bind searches the
 * root for each id in a fixed order. It builds an instance only when every view is present, and
 * otherwise throws an exception naming the first id it could not find. The root must be a
 * RelativeLayout, and getRoot hands that same root back for adding to a window or container.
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
import com.brasavia.lib_microlesson.view.MicroLessonView;

import res.LayoutIds;
import res.ViewIds;

/**
 * Holds one inflated view tree. Every field is assigned once, in the private constructor, and only
 * bind calls that constructor, so no instance can exist with a missing view.
 */
public final class DoTikuHwFillShortStemLandBinding implements ViewBinding {
    /**
     * Kept private so callers reach the root only through getRoot, which returns it typed as
     * RelativeLayout rather than as a plain View.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * The child fields are public and final: callers read the views directly and cannot replace a
     * reference after bind, though the views themselves remain mutable.
     */
    @NonNull
    public final ExtendedWebView bigQuesWebView;

    @NonNull
    public final Button moreQuesButton;

    @NonNull
    public final ConstraintLayout functionLayout;

    @NonNull
    public final MicroLessonView microLessonView;

    @NonNull
    public final ConstraintLayout scoreLayout;

    @NonNull
    public final FrameLayout correctObjAnswerLayout;

    @NonNull
    public final FrameLayout objAnswerLayout;

    @NonNull
    public final FrameLayout bigQuesLayout;

    @NonNull
    public final RelativeLayout correctAnswerLayout;

    @NonNull
    public final RelativeLayout myAnswerLayout;

    @NonNull
    public final FrameLayout smallQuesLayout;

    @NonNull
    public final RecyclerView imgRecyclerView;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final FixedViewPager smallViewPager;

    @NonNull
    public final SuperTextView topicTitleView;

    @NonNull
    public final RelativeLayout switchLayout;

    @NonNull
    public final TextView answerTitleUnansweredView;

    @NonNull
    public final TextView commentMarkView;

    @NonNull
    public final TextView correctAnswerTitleView;

    @NonNull
    public final TextView correctObjAnswerView;

    @NonNull
    public final TextView historyAnswerView;

    @NonNull
    public final TextView indexView;

    @NonNull
    public final TextView microLessonTextView;

    @NonNull
    public final TextView myAnswerTitleView;

    @NonNull
    public final TextView objAnswerView;

    @NonNull
    public final TextView scoreView;

    @NonNull
    public final TextView simQuesTipView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TalriMexShowAnswerWebView wbObjAnswer;

    /**
     * Arguments arrive in exactly the order bind looks them up. The constructor does no checks of
     * its own and relies on bind having already rejected every null.
     */
    private DoTikuHwFillShortStemLandBinding(@NonNull RelativeLayout rootView,
            @NonNull ExtendedWebView bigQuesWebView, @NonNull Button moreQuesButton,
            @NonNull ConstraintLayout functionLayout, @NonNull MicroLessonView microLessonView,
            @NonNull ConstraintLayout scoreLayout, @NonNull FrameLayout correctObjAnswerLayout,
            @NonNull FrameLayout objAnswerLayout, @NonNull FrameLayout bigQuesLayout,
            @NonNull RelativeLayout correctAnswerLayout, @NonNull RelativeLayout myAnswerLayout,
            @NonNull FrameLayout smallQuesLayout, @NonNull RecyclerView imgRecyclerView,
            @NonNull RelativeLayout titleLayout, @NonNull FixedViewPager smallViewPager,
            @NonNull SuperTextView topicTitleView, @NonNull RelativeLayout switchLayout,
            @NonNull TextView answerTitleUnansweredView, @NonNull TextView commentMarkView,
            @NonNull TextView correctAnswerTitleView, @NonNull TextView correctObjAnswerView,
            @NonNull TextView historyAnswerView, @NonNull TextView indexView,
            @NonNull TextView microLessonTextView, @NonNull TextView myAnswerTitleView,
            @NonNull TextView objAnswerView, @NonNull TextView scoreView,
            @NonNull TextView simQuesTipView, @NonNull TextView titleView,
            @NonNull TalriMexShowAnswerWebView wbObjAnswer) {
        // rootView here is the view bind already cast, not the result of a fresh lookup.
        this.rootLayout = rootView;
        this.bigQuesWebView = bigQuesWebView;
        this.moreQuesButton = moreQuesButton;
        this.functionLayout = functionLayout;
        this.microLessonView = microLessonView;
        this.scoreLayout = scoreLayout;
        this.correctObjAnswerLayout = correctObjAnswerLayout;
        this.objAnswerLayout = objAnswerLayout;
        this.bigQuesLayout = bigQuesLayout;
        this.correctAnswerLayout = correctAnswerLayout;
        this.myAnswerLayout = myAnswerLayout;
        this.smallQuesLayout = smallQuesLayout;
        this.imgRecyclerView = imgRecyclerView;
        this.titleLayout = titleLayout;
        this.smallViewPager = smallViewPager;
        this.topicTitleView = topicTitleView;
        this.switchLayout = switchLayout;
        this.answerTitleUnansweredView = answerTitleUnansweredView;
        this.commentMarkView = commentMarkView;
        this.correctAnswerTitleView = correctAnswerTitleView;
        this.correctObjAnswerView = correctObjAnswerView;
        this.historyAnswerView = historyAnswerView;
        this.indexView = indexView;
        this.microLessonTextView = microLessonTextView;
        this.myAnswerTitleView = myAnswerTitleView;
        this.objAnswerView = objAnswerView;
        this.scoreView = scoreView;
        this.simQuesTipView = simQuesTipView;
        this.titleView = titleView;
        this.wbObjAnswer = wbObjAnswer;
    }

    /**
     * Performs no lookup and returns the same object that was inflated or passed to bind. Adding
     * it to a container therefore also places every view held in the fields.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes have nothing to resolve against. A
     * caller that adds the root later must supply suitable layout params.
     */
    @NonNull
    public static DoTikuHwFillShortStemLandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only while attachToParent is false. With true and a null parent, the
     * addView call throws a NullPointerException.
     */
    @NonNull
    public static DoTikuHwFillShortStemLandBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params that match
        // the parent's type without attaching the view. inflate then returns the layout's own
        // root, not the parent, and that root is what bind must search.
        View root = inflater.inflate(LayoutIds.do_tiku_hw_fill_short_stem_land, parent, false);
        if (attachToParent) {
            // Attachment happens before bind runs, so if a child is missing, the exception is
            // thrown after the root has already been added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches beneath rootView for each required id, so it works on any view whose tree carries
     * these ids, not only one created by inflate here.
     */
    @NonNull
    public static DoTikuHwFillShortStemLandBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one breaks out and is reported by its id.
        int id;
        // id is overwritten just before each lookup, so after a break it holds exactly the id that
        // failed. The label exists only to jump past the return to the error path below.
        missingId: {
            // The lookups run in a fixed order, and that order decides which id is reported. If
            // both btn_moreQues and tv_score were absent, the exception would name btn_moreQues,
            // because the scan stops at the first null.
            id = ViewIds.bigQuesWebView;
            // findChildViewById is generic, so its result is cast to the declared type at this
            // assignment. A view with the right id but an unrelated class fails with a
            // ClassCastException here instead of yielding null.
            ExtendedWebView bigQuesWebView = ViewBindings.findChildViewById(rootView, id);
            // null means no descendant carries this id. No view in this layout is treated as
            // optional, so every null aborts the whole bind.
            if (bigQuesWebView == null) {
                break missingId;
            }

            // Each step below repeats the same pattern: assign the id, look it up, break on null.
            // Only the id and the target type change, and the sequence matches the constructor's
            // parameter order.
            id = ViewIds.btn_moreQues;
            // If several descendants share an id, the first match found while walking the children
            // is the one bound.
            Button moreQuesButton = ViewBindings.findChildViewById(rootView, id);
            if (moreQuesButton == null) {
                break missingId;
            }

            id = ViewIds.cl_function;
            ConstraintLayout functionLayout = ViewBindings.findChildViewById(rootView, id);
            if (functionLayout == null) {
                break missingId;
            }

            id = ViewIds.cl_micro_lesson;
            MicroLessonView microLessonView = ViewBindings.findChildViewById(rootView, id);
            if (microLessonView == null) {
                break missingId;
            }

            id = ViewIds.cl_score;
            ConstraintLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
            if (scoreLayout == null) {
                break missingId;
            }

            id = ViewIds.fl_correct_obj_answer;
            FrameLayout correctObjAnswerLayout = ViewBindings.findChildViewById(rootView, id);
            if (correctObjAnswerLayout == null) {
                break missingId;
            }

            id = ViewIds.fl_obj_answer;
            FrameLayout objAnswerLayout = ViewBindings.findChildViewById(rootView, id);
            if (objAnswerLayout == null) {
                break missingId;
            }

            id = ViewIds.layout_bigQues;
            FrameLayout bigQuesLayout = ViewBindings.findChildViewById(rootView, id);
            if (bigQuesLayout == null) {
                break missingId;
            }

            id = ViewIds.layout_correct_answer;
            RelativeLayout correctAnswerLayout = ViewBindings.findChildViewById(rootView, id);
            if (correctAnswerLayout == null) {
                break missingId;
            }

            id = ViewIds.layout_myanswer;
            RelativeLayout myAnswerLayout = ViewBindings.findChildViewById(rootView, id);
            if (myAnswerLayout == null) {
                break missingId;
            }

            id = ViewIds.layout_smallQues;
            FrameLayout smallQuesLayout = ViewBindings.findChildViewById(rootView, id);
            if (smallQuesLayout == null) {
                break missingId;
            }

            id = ViewIds.recyclerViewImg;
            RecyclerView imgRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (imgRecyclerView == null) {
                break missingId;
            }

            id = ViewIds.rl_title;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = ViewIds.smallViewPager;
            FixedViewPager smallViewPager = ViewBindings.findChildViewById(rootView, id);
            if (smallViewPager == null) {
                break missingId;
            }

            id = ViewIds.stv_topic_title;
            SuperTextView topicTitleView = ViewBindings.findChildViewById(rootView, id);
            if (topicTitleView == null) {
                break missingId;
            }

            id = ViewIds.switchlayout;
            RelativeLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
            if (switchLayout == null) {
                break missingId;
            }

            id = ViewIds.tv_answer_title_unanswered;
            TextView answerTitleUnansweredView = ViewBindings.findChildViewById(rootView, id);
            if (answerTitleUnansweredView == null) {
                break missingId;
            }

            id = ViewIds.tv_comment_mark;
            TextView commentMarkView = ViewBindings.findChildViewById(rootView, id);
            if (commentMarkView == null) {
                break missingId;
            }

            id = ViewIds.tv_correct_answer_title;
            TextView correctAnswerTitleView = ViewBindings.findChildViewById(rootView, id);
            if (correctAnswerTitleView == null) {
                break missingId;
            }

            id = ViewIds.tv_correct_obj_answer;
            TextView correctObjAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (correctObjAnswerView == null) {
                break missingId;
            }

            id = ViewIds.tv_history_answer;
            TextView historyAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (historyAnswerView == null) {
                break missingId;
            }

            id = ViewIds.tv_index;
            TextView indexView = ViewBindings.findChildViewById(rootView, id);
            if (indexView == null) {
                break missingId;
            }

            id = ViewIds.tv_micro_lesson;
            TextView microLessonTextView = ViewBindings.findChildViewById(rootView, id);
            if (microLessonTextView == null) {
                break missingId;
            }

            id = ViewIds.tv_my_answer_title;
            TextView myAnswerTitleView = ViewBindings.findChildViewById(rootView, id);
            if (myAnswerTitleView == null) {
                break missingId;
            }

            id = ViewIds.tv_obj_answer;
            TextView objAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (objAnswerView == null) {
                break missingId;
            }

            id = ViewIds.tv_score;
            TextView scoreView = ViewBindings.findChildViewById(rootView, id);
            if (scoreView == null) {
                break missingId;
            }

            id = ViewIds.tv_sim_ques_tip;
            TextView simQuesTipView = ViewBindings.findChildViewById(rootView, id);
            if (simQuesTipView == null) {
                break missingId;
            }

            id = ViewIds.tv_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // This is the last lookup. Reaching the return below means all 29 children were found.
            id = ViewIds.wb_obj_answer;
            TalriMexShowAnswerWebView wbObjAnswer = ViewBindings.findChildViewById(rootView, id);
            if (wbObjAnswer == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only after every child has been found. A root of
            // any other class therefore fails with a ClassCastException rather than with the
            // missing-view message.
            return new DoTikuHwFillShortStemLandBinding((RelativeLayout) rootView, bigQuesWebView,
                    moreQuesButton, functionLayout, microLessonView, scoreLayout,
                    correctObjAnswerLayout, objAnswerLayout, bigQuesLayout, correctAnswerLayout,
                    myAnswerLayout, smallQuesLayout, imgRecyclerView, titleLayout, smallViewPager,
                    topicTitleView, switchLayout, answerTitleUnansweredView, commentMarkView,
                    correctAnswerTitleView, correctObjAnswerView, historyAnswerView, indexView,
                    microLessonTextView, myAnswerTitleView, objAnswerView, scoreView,
                    simQuesTipView, titleView, wbObjAnswer);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable. This line is reached only through a break, since the block otherwise always
        // returns.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked and propagates unchanged out of both inflate overloads. A
        // caller that must survive a layout lacking one of these ids has to catch
        // NullPointerException itself.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
