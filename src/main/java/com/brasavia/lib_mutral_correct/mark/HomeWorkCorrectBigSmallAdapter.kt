/*
 * Shows small questions as numbered circles; the selected circle's background follows
 * correctState, with 0 giving the error shape, 1 the right shape and any other value the default
 * shape, while its text is white. Both setters store a value and redraw every row, so they can be
 * called in either order and the last redraw uses both current values.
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

class HomeWorkCorrectBigSmallAdapter(data: List<SmallQuesListBean>) :
    BaseQuickAdapter<SmallQuesListBean, BaseViewHolder>(
        LayoutRes.item_home_work_big_small,
        data
    ) {
    /**
     * 默认选中第一项
     */
    private var mPosition = 0

    /**
     * 作业的批改状态（0错误，1正确，其余默认；用于切换选中项的背景）
     */
    private var correctState = 0

    /**
     * 设置选中的position
     */
    fun setSelectedPosition(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    /**
     * For example, state 2 makes the selected circle match the unselected ones except for its
     * white text.
     */
    fun setCorrectState(state: Int) {
        correctState = state
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: SmallQuesListBean) {
        val adapterPosition = helper.adapterPosition
        val backgroundRes = if (mPosition == adapterPosition) {
            when (correctState) {
                0 -> DrawableRes.item_circle_view_tiku_shape_error
                1 -> DrawableRes.item_circle_view_tiku_shape_right
                else -> DrawableRes.item_circle_view_tiku_shape_def
            }
        } else {
            // Unselected rows ignore correctState entirely.
            DrawableRes.item_circle_view_tiku_shape_def
        }
        // Text colour depends only on selection, not on correctState.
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
