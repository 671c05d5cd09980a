/*
 * Draws a row of question numbers from each entity's sort field. The item at selectedPosition gets
 * the selected background and white text, and every other item gets the default background and
 * dark text. setSelectedPosition redraws all rows, so the old highlight clears when a new one is
 * set.
 */
package com.brasavia.homework.homeworkreport.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.homeworkreport.entity.ExcellentBigBigEntity
import com.drabelia.mkbase.ext.resColor
import res.ColorRes
import res.DrawableRes2
import res.LayoutIds
import res.ViewIds

class ExcellentBigSmallAdapter(data: List<ExcellentBigBigEntity>) :
    BaseQuickAdapter<ExcellentBigBigEntity, BaseViewHolder>(
            LayoutIds.item_home_work_big_small,
            data
    ) {

    /**
     * Starts at 0, so the first item is highlighted before any selection is made; no range check
     * is applied.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: ExcellentBigBigEntity) {
        val position = helper.adapterPosition
        helper.setText(ViewIds.tv_order, item.sort.toString())
                .setBackgroundRes(
                        ViewIds.tv_order,
                        if (selectedPosition == position) DrawableRes2.item_choice_view_homeworkquestion_shape_select else DrawableRes2.item_circle_view_tiku_shape_def
                )
                .setTextColor(
                        ViewIds.tv_order,
                        resColor(
                                if (selectedPosition == position) ColorRes.white else ColorRes.text_black_6
                        )
                )
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
