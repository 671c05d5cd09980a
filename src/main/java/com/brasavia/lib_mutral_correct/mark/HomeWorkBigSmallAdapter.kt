/*
 * Shows small questions as numbered circles and marks one selected circle with a distinct
 * background and white text, while the rest get the default background and dark text. The
 * selection is a single index held in the adapter; setSelectedPosition changes it and redraws
 * every row.
 */
package com.brasavia.lib_mutral_correct.mark

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.lib_mutral_correct.mark.model.SmallQuesListBean
import com.drabelia.mkbase.ext.colorOf
import res.ColorRes
import res.DrawableRes
import res.LayoutRes
import res.ViewIdRes

class HomeWorkBigSmallAdapter(data: List<SmallQuesListBean>) :
    BaseQuickAdapter<SmallQuesListBean, BaseViewHolder>(
        LayoutRes.item_home_work_big_small,
        data
    ) {
    /**
     * 默认选中第一项
     */
    private var mPosition = 0

    /**
     * 设置选中的position
     */
    fun setSelectedPosition(position: Int) {
        mPosition = position
        // Redraws all rows because both the old and the new selected circle must change look; an
        // index matching no row leaves none highlighted.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: SmallQuesListBean) {
        // Compared with mPosition for both background and text colour, so the two always agree.
        val adapterPosition = helper.adapterPosition
        val backgroundRes =
            if (mPosition == adapterPosition) DrawableRes.item_circle_view_tiku_shape_right else DrawableRes.item_circle_view_tiku_shape_def
        helper.setText(ViewIdRes.tv_order, item.sort.toString())
            .setBackgroundRes(ViewIdRes.tv_order, backgroundRes)
            .setTextColor(
                ViewIdRes.tv_order, if (mPosition == adapterPosition) {
                    colorOf(ColorRes.white)
                } else {
                    colorOf(ColorRes.text_black_6)
                }
            )
    }
}
