/*
 * Binds PopupItem rows into RLayout.item_popup for the list shown by TopPopup. Each row centers
 * its text, is full width or wraps its content depending on fullWidth, and shows an optional left
 * icon. The row at selectedPosition is drawn green and all others black. The selection is a single
 * adapter position, and setSelectedPosition redraws every row so the old one loses its highlight.
 */
package com.brasavia.word.pop;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import commonres.DimenRes;
import commonres.IdRes2;
import commonres.RLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drabelia.mkbase.ext.DimenExt;

import java.util.List;

import popup.PopupItem;

import wordres.ColorRes;

public class NewPopupAdapter extends BaseQuickAdapter<PopupItem, BaseViewHolder> {
    private boolean fullWidth;
    /**
     * -1 means nothing is selected, since no adapter position equals -1.
     */
    private int selectedPosition = -1;

    public NewPopupAdapter(List<PopupItem> data, boolean fullWidth) {
        super(RLayout.item_popup, data);
        this.fullWidth = fullWidth;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, PopupItem s) {
        TextView view = baseViewHolder.getView(IdRes2.popup_tv);
        RelativeLayout.LayoutParams params;
        if (fullWidth) {
            // -1 is MATCH_PARENT and -2 WRAP_CONTENT; the -1 passed to addRule means the rule is
            // on.
            params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        } else {
            // Wrapping rows get 20dp margins on both sides so the text does not touch the edges.
            params = new RelativeLayout
                    .LayoutParams(-2, -2);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            int dp = DimenRes.dp_20;
            int padding = DimenExt.getDimen(dp);
            params.setMargins(padding, 0, padding, 0);
        }
        view.setLayoutParams(params);
        view.setText(s.getText());
        // Compared with the holder's current position, so the color follows the row even after
        // holders are reused.
        if (baseViewHolder.getAdapterPosition() == selectedPosition) {
            view.setTextColor(mContext.getResources().getColor(ColorRes.text_green));
        } else {
            view.setTextColor(mContext.getResources().getColor(commonres.ColorRes.text_black_3));
        }
        // An icon resource of 0 means no icon; the drawable's bounds are set to a 15dp square
        // because setCompoundDrawables draws nothing without bounds.
        if (s.getIconRes() != 0) {
            Drawable drawable = DimenExt.getDrawable(s.getIconRes());
            int dp = DimenRes.dp_15;
            int padding = DimenExt.getDimen(dp);
            drawable.setBounds(0, 0, padding, padding);
            view.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Recycled holders may still carry an earlier row's icon, so it has to be cleared
            // here.
            view.setCompoundDrawables(null, null, null, null);
        }
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The whole list is refreshed because both the old and the new selected rows need to
        // change color.
        notifyDataSetChanged();
    }
}
