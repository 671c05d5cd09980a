/*
 * Binds the dialog_homework_audio_record_view layout to typed fields under a LinearLayout root:
 * two audio level views, a circular progress view, two Group helpers, three images, a RecyclerView
 * and two text views. Both inflate overloads build the tree and pass its root to bind. bind looks
 * up the eleven children in a fixed order and constructs the binding only once all are present.
 * The first missing child stops the search and is named in a NullPointerException, so callers get
 * either a fully populated binding or none.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.audio.record.AudioLevelView;
import com.brasavia.common.view.CircleProgressView;

import res.LayoutIds;
import res.ViewIds;

public final class DialogHomeworkAudioRecordViewBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot; it is typed LinearLayout because bind casts the
     * root view to that class.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final AudioLevelView audioLevelLeft;

    @NonNull
    public final AudioLevelView audioLevelRight;

    /**
     * Bound from the group_audio_level id, whose name does not follow the field name, so look at
     * bind before renaming either.
     */
    @NonNull
    public final Group audioLevelGroup;

    /**
     * Bound from the img_audio_start id.
     */
    @NonNull
    public final ImageView audioStartImage;

    /**
     * Bound from the rv_audio id.
     */
    @NonNull
    public final RecyclerView audioList;

    /**
     * Bound from the tv_audio_time id.
     */
    @NonNull
    public final TextView audioTime;

    @NonNull
    public final CircleProgressView cpvStop;

    @NonNull
    public final Group groupStop;

    @NonNull
    public final ImageView ivPause;

    @NonNull
    public final ImageView ivStop;

    @NonNull
    public final TextView tvNotice;

    /**
     * Parameter order differs from field declaration order, and bind must pass arguments in this
     * parameter order. Several arguments share a type (two AudioLevelViews, two Groups, three
     * ImageViews, two TextViews), so swapping a pair would still compile but bind the wrong views.
     */
    private DialogHomeworkAudioRecordViewBinding(@NonNull LinearLayout root,
            @NonNull AudioLevelView audioLevelLeft, @NonNull AudioLevelView audioLevelRight,
            @NonNull CircleProgressView cpvStop,
            @NonNull Group audioLevelGroup, @NonNull Group groupStop,
            @NonNull ImageView audioStartImage, @NonNull ImageView ivPause,
            @NonNull ImageView ivStop, @NonNull RecyclerView audioList, @NonNull TextView audioTime,
            @NonNull TextView tvNotice) {
        this.root = root;
        this.audioLevelLeft = audioLevelLeft;
        this.audioLevelRight = audioLevelRight;
        this.cpvStop = cpvStop;
        this.audioLevelGroup = audioLevelGroup;
        this.groupStop = groupStop;
        this.audioStartImage = audioStartImage;
        this.ivPause = ivPause;
        this.ivStop = ivStop;
        this.audioList = audioList;
        this.audioTime = audioTime;
        this.tvNotice = tvNotice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogHomeworkAudioRecordViewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no parent layout parameters are applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHomeworkAudioRecordViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always refused here; parent only shapes layout parameters, and the
        // explicit addView below attaches when asked.
        View root = inflater.inflate(LayoutIds.dialog_homework_audio_record_view, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHomeworkAudioRecordViewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; a missing one leaves the block with its id.
        int id;
        missingId: {
            // Check order decides which id is reported when several children are absent, because
            // only the earliest failing lookup is named.
            id = ViewIds.audio_level_left;
            AudioLevelView audioLevelLeft = ViewBindings.findChildViewById(rootView, id);
            if (audioLevelLeft == null) {
                break missingId;
            }

            id = ViewIds.audio_level_right;
            AudioLevelView audioLevelRight = ViewBindings.findChildViewById(rootView, id);
            if (audioLevelRight == null) {
                break missingId;
            }
            id = ViewIds.cpv_stop;
            CircleProgressView cpvStop =ViewBindings.findChildViewById(rootView, id);
            if (cpvStop == null) {
                break missingId;
            }

            id = ViewIds.group_audio_level;
            Group audioLevelGroup = ViewBindings.findChildViewById(rootView, id);
            if (audioLevelGroup == null) {
                break missingId;
            }

            id = ViewIds.group_stop;
            Group groupStop = ViewBindings.findChildViewById(rootView, id);
            if (groupStop == null) {
                break missingId;
            }

            id = ViewIds.img_audio_start;
            ImageView audioStartImage = ViewBindings.findChildViewById(rootView, id);
            if (audioStartImage == null) {
                break missingId;
            }

            id = ViewIds.iv_pause;
            ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
            if (ivPause == null) {
                break missingId;
            }

            id = ViewIds.iv_stop;
            ImageView ivStop = ViewBindings.findChildViewById(rootView, id);
            if (ivStop == null) {
                break missingId;
            }

            id = ViewIds.rv_audio;
            RecyclerView audioList = ViewBindings.findChildViewById(rootView, id);
            if (audioList == null) {
                break missingId;
            }

            id = ViewIds.tv_audio_time;
            TextView audioTime = ViewBindings.findChildViewById(rootView, id);
            if (audioTime == null) {
                break missingId;
            }

            id = ViewIds.tv_notice;
            TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvNotice == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout, otherwise ClassCastException is
            // thrown. The arguments follow the constructor's parameter order, not the order of the
            // lookups above.
            return new DialogHomeworkAudioRecordViewBinding((LinearLayout) rootView, audioLevelLeft,
                    audioLevelRight, cpvStop, audioLevelGroup, groupStop, audioStartImage, ivPause, ivStop, audioList, audioTime,
                    tvNotice);
        }
        // For example, with both audio level views present but cpv_stop absent, id equals cpv_stop
        // here. getResourceName then turns it into the full resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
