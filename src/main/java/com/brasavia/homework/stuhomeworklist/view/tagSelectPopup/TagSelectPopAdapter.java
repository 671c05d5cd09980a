/*
 * Binds each PopupItem to a row showing its name, and styles differently the one row whose adapter
 * position equals selectedPosition. That row shows img_selected, main-color text and a #FAFAFA
 * background; every other row hides img_selected and gets text_black_3 on white.
 * setSelectedPosition moves that mark and redraws the list.
 */
package com.brasavia.homework.stuhomeworklist.view.tagSelectPopup;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import popup.PopupItem;

import res.ColorRes;
import res.LayoutIds;
import res.ViewIds;

public class TagSelectPopAdapter extends BaseQuickAdapter<PopupItem, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is marked until a caller sets another position.
     */
    private int selectedPosition = 0;

    public TagSelectPopAdapter(@Nullable List<PopupItem> data) {
        super(LayoutIds.item_word_tag_select, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PopupItem item) {
        int position = holder.getAdapterPosition();
        holder.setText(ViewIds.tv_grade_name, item.getItemName())
                .setGone(ViewIds.img_selected, position == selectedPosition);

        if(position == selectedPosition){
            holder.setTextColor(ViewIds.tv_grade_name, mContext.getResources().getColor(ColorRes.myMainColor));
            holder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }else {
            holder.setTextColor(ViewIds.tv_grade_name, mContext.getResources().getColor(ColorRes.text_black_3));
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, not just the new one, so the previously marked row also loses its
        // styling.
        notifyDataSetChanged();
    }
}
