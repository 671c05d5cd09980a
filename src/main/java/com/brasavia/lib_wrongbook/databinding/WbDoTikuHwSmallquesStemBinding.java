/*
 * Connects one inflated layout to typed view references: inflate builds the view tree from the
 * layout resource, and bind looks up each required child by its ID under the root. If any of them
 * is absent, bind throws a NullPointerException naming the first missing ID. The binding holds the
 * root FrameLayout and ten child views. Callers get the root through getRoot and reach each child
 * through its public final field.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.lib_microlesson.view.MicroLessonView;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class WbDoTikuHwSmallquesStemBinding implements ViewBinding {
    /**
     * The layout's top-level view. bind casts whatever root it is given to FrameLayout, so binding
     * a root of another type throws ClassCastException before any field is set.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnMoreQues;

    @NonNull
    public final MicroLessonView clMicroLesson;

    @NonNull
    public final RelativeLayout layoutMyAnswer;

    @NonNull
    public final RecyclerView recyclerViewImg;

    @NonNull
    public final FrameLayout smallQuesWebView;

    @NonNull
    public final NestedScrollView svContent;

    @NonNull
    public final TextView tvMyAnswerTitle;

    @NonNull
    public final TextView tvObjAnswer;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvSimQuesTip;

    /**
     * Private, so instances come only from bind, and bind calls it only after every lookup has
     * returned a non-null view.
     */
    private WbDoTikuHwSmallquesStemBinding(@NonNull FrameLayout rootView, @NonNull Button btnMoreQues,
            @NonNull MicroLessonView clMicroLesson, @NonNull RelativeLayout layoutMyAnswer,
            @NonNull RecyclerView recyclerViewImg, @NonNull FrameLayout smallQuesWebView,
            @NonNull NestedScrollView svContent, @NonNull TextView tvMyAnswerTitle, @NonNull TextView tvObjAnswer,
            @NonNull TextView tvScore, @NonNull TextView tvSimQuesTip) {
        this.rootView = rootView;
        this.btnMoreQues = btnMoreQues;
        this.clMicroLesson = clMicroLesson;
        this.layoutMyAnswer = layoutMyAnswer;
        this.recyclerViewImg = recyclerViewImg;
        this.smallQuesWebView = smallQuesWebView;
        this.svContent = svContent;
        this.tvMyAnswerTitle = tvMyAnswerTitle;
        this.tvObjAnswer = tvObjAnswer;
        this.tvScore = tvScore;
        this.tvSimQuesTip = tvSimQuesTip;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers need no cast to use the root
     * as a container.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root's layout_* attributes are not resolved against any container
     * and the view stays detached until the caller adds it somewhere.
     */
    @NonNull
    public static WbDoTikuHwSmallquesStemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WbDoTikuHwSmallquesStemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false and attaches by hand afterwards, because
        // inflating with true would return the parent instead of the layout root, and bind must
        // search under the layout root.
        View root = inflater.inflate(LayoutRes2.wb_do_tiku_hw_smallques_stem, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WbDoTikuHwSmallquesStemBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the failure path after the block still knows which
        // ID was being looked up.
        int id;
        // Each lookup that comes back null breaks out of this block, which skips the return and
        // falls through to the exception. The lookup order therefore decides which ID is reported:
        // if btn_moreQues is found but cl_micro_lesson is not, id still holds cl_micro_lesson when
        // the break happens.
        missingId: {
            id = IdRes2.btn_moreQues;
            // The generic return type is inferred from the local variable, so a view of a
            // different class under this ID fails with ClassCastException here instead of being
            // reported as missing.
            Button btnMoreQues = ViewBindings.findChildViewById(rootView, id);
            if (btnMoreQues == null) {
                break missingId;
            }

            id = IdRes2.cl_micro_lesson;
            MicroLessonView clMicroLesson = ViewBindings.findChildViewById(rootView, id);
            if (clMicroLesson == null) {
                break missingId;
            }

            id = IdRes2.layout_myanswer;
            RelativeLayout layoutMyAnswer = ViewBindings.findChildViewById(rootView, id);
            if (layoutMyAnswer == null) {
                break missingId;
            }

            id = IdRes2.recyclerViewImg;
            RecyclerView recyclerViewImg = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewImg == null) {
                break missingId;
            }

            id = IdRes2.smallQuesWebView;
            FrameLayout smallQuesWebView = ViewBindings.findChildViewById(rootView, id);
            if (smallQuesWebView == null) {
                break missingId;
            }

            id = IdRes2.sv_content;
            NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
            if (svContent == null) {
                break missingId;
            }

            id = IdRes2.tv_my_answer_title;
            TextView tvMyAnswerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMyAnswerTitle == null) {
                break missingId;
            }

            id = IdRes2.tv_obj_answer;
            TextView tvObjAnswer = ViewBindings.findChildViewById(rootView, id);
            if (tvObjAnswer == null) {
                break missingId;
            }

            id = IdRes2.tv_score;
            TextView tvScore = ViewBindings.findChildViewById(rootView, id);
            if (tvScore == null) {
                break missingId;
            }

            id = IdRes2.tv_sim_ques_tip;
            TextView tvSimQuesTip = ViewBindings.findChildViewById(rootView, id);
            if (tvSimQuesTip == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded.
            return new WbDoTikuHwSmallquesStemBinding((FrameLayout) rootView, btnMoreQues, clMicroLesson,
                    layoutMyAnswer, recyclerViewImg, smallQuesWebView, svContent, tvMyAnswerTitle, tvObjAnswer, tvScore,
                    tvSimQuesTip);
        }
        // Turns the numeric ID into its full resource name so the message identifies the view in
        // readable form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
