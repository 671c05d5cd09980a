/*
 * Binds PopupItem rows into one TextView each: the name, a colour chosen by comparing the row's
 * position with selectedPosition, an optional left icon, and 20 dp side padding when the adapter
 * is not full width.
 */
package com.brasavia.common.view.pop

import android.widget.TextView
import com.brasavia.common.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.mkbase.ext.DimenExt
import popup.PopupItem

/**
 * 弹出菜单的行：文字与可选的左侧图标，选中的一行用主题色。
 */
class PopupAdapter(data: List<PopupItem>?, private val fullWidth: Boolean) :
    BaseQuickAdapter<PopupItem, BaseViewHolder>(R.layout.item_popup, data) {

    /**
     * -1 means no row is highlighted.
     */
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: PopupItem) {
        val view = helper.getView<TextView>(R.id.popup_tv)
        view.text = item.itemName
        val selected = helper.adapterPosition == selectedPosition
        view.setTextColor(DimenExt.getColor(if (selected) R.color.myMainColor else R.color.text_black_3))
        // Rows are recycled, so the no-icon branch clears an icon left from an earlier binding;
        // setCompoundDrawables uses the 15 dp square bounds set here.
        if (item.iconRes != 0) {
            DimenExt.getDrawable(item.iconRes)?.let { icon ->
                val size = DimenExt.dpToPx(15f)
                icon.setBounds(0, 0, size, size)
                view.setCompoundDrawables(icon, null, null, null)
            }
        } else {
            view.setCompoundDrawables(null, null, null, null)
        }
        if (!fullWidth) {
            val padding = DimenExt.dpToPx(20f)
            view.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
        }
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every row, so both the old and the new selection repaint.
        notifyDataSetChanged()
    }
}
