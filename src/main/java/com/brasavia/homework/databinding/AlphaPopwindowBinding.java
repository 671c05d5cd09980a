/*
 * Wraps the alpha_popwindow layout so callers get typed references to its arrow image, arrow
 * container, seek bar and two progress labels instead of repeated id lookups. Both inflate
 * overloads build the view tree and hand its root to bind. bind can also be called directly on a
 * view already inflated from that layout. If any of the five children is absent, construction
 * stops with an exception naming that id, so a returned binding never holds a null reference.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class AlphaPopwindowBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot; it is typed RelativeLayout because bind casts
     * the inflated root to that class.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final RelativeLayout rlArrow;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView tvLprogress;

    @NonNull
    public final TextView tvRprogress;

    private AlphaPopwindowBinding(@NonNull RelativeLayout root, @NonNull ImageView arrow,
                    @NonNull RelativeLayout rlArrow, @NonNull SeekBar seekBar,
                    @NonNull TextView tvLprogress, @NonNull TextView tvRprogress) {
        this.root = root;
        this.arrow = arrow;
        this.rlArrow = rlArrow;
        this.seekBar = seekBar;
        this.tvLprogress = tvLprogress;
        this.tvRprogress = tvRprogress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static AlphaPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no parent layout parameters and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlphaPopwindowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout parameters
        // here; any attaching is done by the addView call below.
        View root = inflater.inflate(LayoutIds.alpha_popwindow, parent, false);
        // A true attachToParent requires a non-null parent, otherwise addView is invoked on null
        // and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlphaPopwindowBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; a missing one leaves the block with its id.
        int id;
        missingId: {
            id = ViewIds.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = ViewIds.rl_arrow;
            RelativeLayout rlArrow = ViewBindings.findChildViewById(rootView, id);
            if (rlArrow == null) {
                break missingId;
            }

            id = ViewIds.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = ViewIds.tv_lprogress;
            TextView tvLprogress = ViewBindings.findChildViewById(rootView, id);
            if (tvLprogress == null) {
                break missingId;
            }

            id = ViewIds.tv_rprogress;
            TextView tvRprogress = ViewBindings.findChildViewById(rootView, id);
            if (tvRprogress == null) {
                break missingId;
            }

            // This line is reached only when all five lookups succeeded. The root must itself be a
            // RelativeLayout or this cast throws ClassCastException.
            return new AlphaPopwindowBinding((RelativeLayout) rootView, arrow, rlArrow, seekBar,
                    tvLprogress, tvRprogress);
        }
        // Control reaches this point only through a break, so id still holds the child that was
        // not found. For example, if arrow exists but rl_arrow does not, the message names
        // rl_arrow and the later ids are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
