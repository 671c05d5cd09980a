/*
 * Builds a popup holding a height-capped list of PopupItem names, with one row highlighted as the
 * current choice. The adapter's selected index is the only selection state. The constructor sets
 * it, and a click moves it before calling the caller's listener. indexOfSelected maps it onto
 * another list.
 */
package com.brasavia.word.view.tagSelectPopup

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.res.ColorRes
import app.res.Id
import app.res.Layout
import com.brasavia.common.view.MaxHeightRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.mkbase.ext.DimenExt
import popup.PopupItem
import razerdp.basepopup.BasePopupWindow

/**
 * 年级、出版社等标签筛选弹窗：列表高亮当前项，点选后回调。
 *
 * @param dismissOnClick true 时点选一项后自动关闭；false 时由点击回调自己关闭
 */
class TagSelectPopupView(
    fragment: Fragment,
    data: List<PopupItem>,
    selectedPosition: Int,
    private val dismissOnClick: Boolean
) : BasePopupWindow(fragment) {

    /**
     * The adapter works on its own mutable copy of data, so later changes to the passed list do
     * not show here.
     */
    private val adapter = TagSelectAdapter(data)
    private var itemClickListener: BaseQuickAdapter.OnItemClickListener? = null

    init {
        V(0x33000000)
        S(true)
        val recyclerView = h<MaxHeightRecyclerView>(Id.mRecyclerView)
        // The list is capped at 60% of the screen height and scrolls beyond that.
        recyclerView.setMaxHeight((fragment.resources.displayMetrics.heightPixels * 0.6).toInt())
        recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
        // Set before the adapter is attached, so the first bind already highlights this row; a
        // position outside the list highlights nothing.
        adapter.selected = selectedPosition
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { a, view, position ->
            // The highlight moves before the caller's listener runs.
            setSelectedPosition(position)
            if (dismissOnClick) e()
            itemClickListener?.onItemClick(a, view, position)
        }
    }

    override fun onCreateContentView(): View = d(Layout.popup_word_tag_view)

    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setSelectedPosition(position: Int) {
        adapter.selected = position
        // Every row is rebound, so both the old and the new highlighted rows are redrawn.
        adapter.notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int = adapter.selected

    /**
     * Where the item selected here stands in [list], matched by value then by name; -1 when the
     * list no longer holds it.
     */
    fun indexOfSelected(list: List<PopupItem>): Int {
        // Also gives -1 when the selected index is outside the adapter's data. For example, if the
        // selected item has value 5 and the new list holds value 5 at index 2, the result is 2. If
        // no value matches, the first item with the same name wins.
        val current = adapter.data.getOrNull(adapter.selected) ?: return -1
        val byValue = list.indexOfFirst { it.itemValue == current.itemValue }
        return if (byValue >= 0) byValue else list.indexOfFirst { it.itemName == current.itemName }
    }

    private class TagSelectAdapter(data: List<PopupItem>) :
        BaseQuickAdapter<PopupItem, BaseViewHolder>(Layout.item_word_tag_select, data.toMutableList()) {
        /**
         * Starts at 0, so the first row is highlighted until a position is set.
         */
        var selected = 0

        override fun convert(helper: BaseViewHolder, item: PopupItem) {
            val isSelected = helper.adapterPosition == selected
            helper.setText(Id.tv_grade_name, item.itemName)
                .setGone(Id.img_selected, isSelected)
                .setTextColor(
                    Id.tv_grade_name,
                    DimenExt.getColor(if (isSelected) ColorRes.text_green else ColorRes.text_black_3)
                )
            // Both branches set the background because row views are recycled.
            helper.itemView.setBackgroundColor(if (isSelected) Color.parseColor("#FAFAFA") else Color.WHITE)
        }
    }
}
