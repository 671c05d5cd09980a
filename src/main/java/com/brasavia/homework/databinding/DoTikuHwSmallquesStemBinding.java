/*
 * Inflates a second layout resource and resolves 17 of its descendant views into public final
 * fields, including a NestedScrollView and two web-based views. The inflate overloads pass the
 * created root to bind. bind looks up each id in sequence, throws on the first absent one, and
 * otherwise calls the private constructor. The root must be a FrameLayout; getRoot returns it
 * unchanged for the caller to place.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.homework.dohomework.talrimex.view.TalriMexShowAnswerWebView;
import com.brasavia.homework.dotikuhomework.view.ExtendedWebView;
import com.brasavia.lib_microlesson.view.MicroLessonView;

import res.LayoutIds;
import res.ViewIds;

/**
 * An instance only ever comes from bind, so every public field is non-null for the life of the
 * object.
 */
public final class DoTikuHwSmallquesStemBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which exposes it as a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final Button moreQuesButton;

    @NonNull
    public final ConstraintLayout functionLayout;

    @NonNull
    public final MicroLessonView microLessonView;

    @NonNull
    public final FrameLayout objAnswerLayout;

    @NonNull
    public final RelativeLayout myAnswerLayout;

    @NonNull
    public final RecyclerView imgRecyclerView;

    @NonNull
    public final ExtendedWebView smallQuesWebView;

    @NonNull
    public final NestedScrollView contentScrollView;

    @NonNull
    public final TextView answerTitleUnansweredView;

    @NonNull
    public final TextView commentMarkView;

    @NonNull
    public final TextView historyAnswerView;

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
    public final TalriMexShowAnswerWebView wbObjAnswer;

    /**
     * Parameters follow the lookup order in bind one for one. The constructor only stores them and
     * validates nothing.
     */
    private DoTikuHwSmallquesStemBinding(@NonNull FrameLayout rootView,
            @NonNull Button moreQuesButton, @NonNull ConstraintLayout functionLayout,
            @NonNull MicroLessonView microLessonView, @NonNull FrameLayout objAnswerLayout,
            @NonNull RelativeLayout myAnswerLayout, @NonNull RecyclerView imgRecyclerView,
            @NonNull ExtendedWebView smallQuesWebView, @NonNull NestedScrollView contentScrollView,
            @NonNull TextView answerTitleUnansweredView, @NonNull TextView commentMarkView,
            @NonNull TextView historyAnswerView, @NonNull TextView microLessonTextView,
            @NonNull TextView myAnswerTitleView, @NonNull TextView objAnswerView,
            @NonNull TextView scoreView, @NonNull TextView simQuesTipView,
            @NonNull TalriMexShowAnswerWebView wbObjAnswer) {
        this.rootLayout = rootView;
        this.moreQuesButton = moreQuesButton;
        this.functionLayout = functionLayout;
        this.microLessonView = microLessonView;
        this.objAnswerLayout = objAnswerLayout;
        this.myAnswerLayout = myAnswerLayout;
        this.imgRecyclerView = imgRecyclerView;
        this.smallQuesWebView = smallQuesWebView;
        this.contentScrollView = contentScrollView;
        this.answerTitleUnansweredView = answerTitleUnansweredView;
        this.commentMarkView = commentMarkView;
        this.historyAnswerView = historyAnswerView;
        this.microLessonTextView = microLessonTextView;
        this.myAnswerTitleView = myAnswerTitleView;
        this.objAnswerView = objAnswerView;
        this.scoreView = scoreView;
        this.simQuesTipView = simQuesTipView;
        this.wbObjAnswer = wbObjAnswer;
    }

    /**
     * Returns the stored root and performs no search, so repeated calls yield the same view.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent, the root's layout_ attributes are not resolved. Whoever adds the root later
     * must give it layout params.
     */
    @NonNull
    public static DoTikuHwSmallquesStemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent set to true requires a non-null parent, because parent.addView is then called
     * directly.
     */
    @NonNull
    public static DoTikuHwSmallquesStemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so inflate returns the layout's own root
        // for bind. Passing true would make it return parent instead.
        View root = inflater.inflate(LayoutIds.do_tiku_hw_smallques_stem, parent, false);
        // Attaching before binding means a failed bind leaves the root already inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree carrying these ids. Each search covers the descendants beneath
     * rootView.
     */
    @NonNull
    public static DoTikuHwSmallquesStemBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one breaks out and is reported by its id.
        int id;
        // Jumping out of this label skips the return and lands on the error path, with id still
        // naming the view that was not found.
        missingId: {
            // Order matters only for error reporting. With several ids missing, the one checked
            // earliest is the one named in the exception.
            id = ViewIds.btn_moreQues;
            // The generic lookup's result is cast at this assignment, so a view with this id but
            // another class throws a ClassCastException rather than returning null.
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

            id = ViewIds.fl_obj_answer;
            FrameLayout objAnswerLayout = ViewBindings.findChildViewById(rootView, id);
            if (objAnswerLayout == null) {
                break missingId;
            }

            id = ViewIds.layout_myanswer;
            RelativeLayout myAnswerLayout = ViewBindings.findChildViewById(rootView, id);
            if (myAnswerLayout == null) {
                break missingId;
            }

            id = ViewIds.recyclerViewImg;
            RecyclerView imgRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (imgRecyclerView == null) {
                break missingId;
            }

            id = ViewIds.smallQuesWebView;
            ExtendedWebView smallQuesWebView = ViewBindings.findChildViewById(rootView, id);
            if (smallQuesWebView == null) {
                break missingId;
            }

            // Looked up like the others. A missing scroll container aborts bind just as any other
            // missing view would.
            id = ViewIds.sv_content;
            NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (contentScrollView == null) {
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

            id = ViewIds.tv_history_answer;
            TextView historyAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (historyAnswerView == null) {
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

            // This is the final check. Past it, all 17 children are known to be non-null.
            id = ViewIds.wb_obj_answer;
            TalriMexShowAnswerWebView wbObjAnswer = ViewBindings.findChildViewById(rootView, id);
            if (wbObjAnswer == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, after the lookups, so a root of the wrong
            // class produces a ClassCastException instead of the missing-view message.
            return new DoTikuHwSmallquesStemBinding((FrameLayout) rootView, moreQuesButton,
                    functionLayout, microLessonView, objAnswerLayout, myAnswerLayout,
                    imgRecyclerView, smallQuesWebView, contentScrollView, answerTitleUnansweredView,
                    commentMarkView, historyAnswerView, microLessonTextView, myAnswerTitleView,
                    objAnswerView, scoreView, simQuesTipView, wbObjAnswer);
        }
        // Converts the failing numeric id to its resource name for the message. Only a break
        // reaches this line.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked and escapes through inflate as well. Callers that must
        // tolerate a layout lacking these ids need to catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
