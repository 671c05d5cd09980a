/*
 * Binds plain strings into Layout.item_popup_word rows, keeping selection the same way
 * NewPopupAdapter does. Full-width rows match the parent, wrap their height and get 10dp margins
 * on each side. Other rows wrap their width, have a fixed 32dp height and get 20dp margins. A
 * positive minWidth also sets each row's minimum width.
 */
package com.brasavia.word.pop;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drabelia.mkbase.ext.DimenExt;

import java.util.List;

import wordres.ColorRes;
import wordres.DimenRes;
import app.res.Id;
import app.res.Layout;

/**
 * @desc 弹层菜单适配器
 */
public class PopupMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private boolean fullWidth;
    /**
     * Used in pixels, as setMinimumWidth expects; 0 or a negative value leaves the layout's own
     * minimum unchanged.
     */
    private int minWidth;
    private int selectedPosition = -1;

    /**
     * @param fullWidth 是否充满父容器宽度 true: 充满；false: wrap_content
     */
    public PopupMenuAdapter(List<String> data, boolean fullWidth, int minWidth) {
        super(Layout.item_popup_word, data);
        this.fullWidth = fullWidth;
        this.minWidth = minWidth;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        TextView view = baseViewHolder.getView(Id.popup_tv);
        RelativeLayout.LayoutParams params;
        if (fullWidth) {
            params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            int dp = DimenRes.dp_10;
            int margin = DimenExt.getDimen(dp);
            params.setMargins(margin, 0, margin, 0);
        } else {
            // Only this branch fixes the height; the full-width branch lets the height wrap.
            params = new RelativeLayout.LayoutParams(-2, DimenExt.getDimen(DimenRes.dp_32));
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            int dp = DimenRes.dp_20;
            int padding = DimenExt.getDimen(dp);
            params.setMargins(padding, 0, padding, 0);
        }
        view.setLayoutParams(params);
        if (minWidth > 0) {
            view.setMinimumWidth(minWidth);
        }
        view.setText(s);
        if (baseViewHolder.getAdapterPosition() == selectedPosition) {//选中
            // The selected color comes from a hex literal rather than a resource, so changing it
            // means editing this line.
            view.setTextColor(DimenExt.parseColor("#02B49C"));
        } else {
            view.setTextColor(mContext.getResources().getColor(ColorRes.text_black_3));
        }
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
