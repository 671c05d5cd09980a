/*
 * Shows a popup list of strings, keeps its own copy of the items and tracks one selected row
 * through the adapter. The constructor wires the list, its divider and a click handler that
 * selects the row before reporting it. Callers fill the popup with setData, which also sets the
 * starting selection, and read the choice with getSelectedItem.
 */
package com.brasavia.common.view.pop

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.brasavia.common.R
import com.brasavia.common.view.MaxHeightRecyclerView
import com.drabelia.mkbase.ext.drawable
import razerdp.basepopup.BasePopupWindow

class SimplePopupMenu<T : String>(
    fragment: Fragment,
    private val itemClickListener: ((position: Int, item: T?) -> Unit)?
) :
    BasePopupWindow(fragment) {

    private var items = arrayListOf<T>()
    /**
     * Built with the companion values, which every instance shares and which are read when each
     * popup creates its adapter.
     */
    private val adapter = SimplePopupMenuAdapter(null, showCheckMark, iconWidth, iconHeight)

    companion object {

        private var showCheckMark = false
        private var iconWidth = 0
        private var iconHeight = 0

    }

    init {
        val recyclerView = findViewById<MaxHeightRecyclerView>(R.id.popup_lv)
        recyclerView.layoutManager = LinearLayoutManager(j())
        recyclerView.adapter = adapter
        val popItemDecoration = PopItemDecoration(j(), LinearLayoutManager.VERTICAL)
        R.drawable.common_list_divider.drawable()?.let { popItemDecoration.setDrawable(it) }
        popItemDecoration.setDividerOption(true)
        recyclerView.addItemDecoration(popItemDecoration)
        // The selection is updated before the listener runs, so getSelectedItem returns the row
        // that was just clicked.
        adapter.setOnItemClickListener { _, _, position ->
            selectPosition(position)
            e()
            itemClickListener?.invoke(position, getSelectedItem())
        }
        S(true)
        V(Color.TRANSPARENT)
        e0(1)
    }

    /**
     * 获取当前选取的item
     */
    fun getSelectedItem(): T? {
        val position = adapter.getSelectedPosition()
        // A position outside the list gives null. For example, with 3 items a selected position of
        // 3 returns null, and so does any position on an empty list.
        return if (items.size > 0 && position < items.size) items[position] else null
    }

    fun setData(data: List<T>, defaultPosition: Int) {
        items.clear()
        items.addAll(data)
        adapter.replaceData(data)
        adapter.setSelectedPosition(defaultPosition)
    }

    fun selectPosition(position: Int) {
        adapter.setSelectedPosition(position)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.layout_popup_menu)
    }
}
