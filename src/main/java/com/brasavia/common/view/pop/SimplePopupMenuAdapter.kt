/*
 * Binds plain string rows into a TextView, colouring the row whose position equals
 * selectedPosition and, when showCheckMark is on, placing a check drawable at its right.
 */
package com.brasavia.common.view.pop

import android.widget.TextView
import com.brasavia.common.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.mkbase.ext.DimenExt

/**
 * 文字菜单的行；showCheckMark 时选中的一行右侧显示勾（iconWidth×iconHeight 像素）。
 */
class SimplePopupMenuAdapter(
    data: List<String>?,
    private val showCheckMark: Boolean,
    private val iconWidth: Int,
    private val iconHeight: Int,
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_popup, data) {

    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: String) {
        val view = helper.getView<TextView>(R.id.popup_tv)
        view.text = item
        val selected = helper.adapterPosition == selectedPosition
        view.setTextColor(DimenExt.getColor(if (selected) R.color.myMainColor else R.color.text_black_3))
        val mark = if (showCheckMark && selected) DimenExt.getDrawable(android.R.drawable.checkbox_on_background) else null
        // A non-positive iconWidth or iconHeight falls back to the drawable's own size on that
        // axis; for example iconWidth 0 and iconHeight 40 gives the intrinsic width by 40 px.
        mark?.setBounds(0, 0, if (iconWidth > 0) iconWidth else mark.intrinsicWidth, if (iconHeight > 0) iconHeight else mark.intrinsicHeight)
        // Passing null clears a mark left on a recycled row.
        view.setCompoundDrawables(null, null, mark, null)
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
