/*
 * Binds a row of numbered question markers, each showing its item's sort value. The marker at
 * selectedPosition is highlighted, and a subscript shows for each item whose smallSubId is listed
 * in selectedSubIds. Assigning selectedPosition redraws every row, while changes to selectedSubIds
 * take effect only at the next bind.
 */
package com.brasavia.homework.history

import res.ColorRes
import res.DrawableRes2
import res.LayoutIds
import res.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean
import com.drabelia.mkbase.ext.DimenExt

class HomeWorkBigSmallAdapter(data : List<HomeWorkSmallQuesBean>) : BaseQuickAdapter<HomeWorkSmallQuesBean,BaseViewHolder>(LayoutIds.item_home_work_big_small,data){
    var selectedPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Mutating this list triggers no refresh by itself; the caller must notify the adapter.
     */
    var selectedSubIds = arrayListOf<String>()

    override fun convert(helper: BaseViewHolder, item: HomeWorkSmallQuesBean) {
        // With selectedPosition 2, only the third row gets the select shape and white text; every
        // other row gets the default circle and text_black_6.
        val pos = helper.adapterPosition
        // Drives the subscript: true makes tv_subscript visible, false removes it from the layout.
        val isOp = selectedSubIds.contains(item.smallSubId)
        val tvOrderId = ViewIds.tv_order
        helper.setText(tvOrderId,item.sort.toString())
                .setGone(ViewIds.tv_subscript,isOp)
                .setBackgroundRes(tvOrderId,if (selectedPosition == pos) {
                    DrawableRes2.item_choice_view_homeworkquestion_shape_select
                } else {
                    DrawableRes2.item_circle_view_tiku_shape_def
                })
                .setTextColor(tvOrderId,DimenExt.getColor(if (selectedPosition == pos) {
                    ColorRes.white
                } else {
                    ColorRes.text_black_6
                }))
    }
}
