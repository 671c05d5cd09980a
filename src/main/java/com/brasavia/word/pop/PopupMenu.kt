/*
 * Shows a list of strings in a popup where one row can be marked, on top of BasePopupWindow. The
 * list view and its adapter are built in init from two values held in the companion, so create()
 * stores showCheck and initialIndex there before it constructs the popup, and those values stay
 * for any later instance too. setData copies the strings into items and hands them to the adapter,
 * and tapping a row marks it, closes the popup and reports the position and string to the
 * callback.
 */
package com.brasavia.word.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brasavia.common.view.MaxHeightRecyclerView
import com.brasavia.common.view.pop.PopItemDecoration
import com.drabelia.mkbase.ext.DimenExt
import razerdp.basepopup.BasePopupWindow
import app.res.Drawable2
import app.res.Id
import app.res.Layout

/**
 * 说明：带有勾选item的下拉框
 */
class PopupMenu<T : String>(context: Context, private var onItemSelected: ((position: Int, item: T?) -> Unit)?) : BasePopupWindow(context) {
    /**
     * Own copy of the shown strings, used by selectedItem to turn the adapter's position into an
     * item; setData keeps it in step with the adapter.
     */
    private var items = mutableListOf<T>()

    private val adapter: PopupMenuAdapter

    init {
        val recyclerView = findViewById<MaxHeightRecyclerView>(Id.popup_lv)
        recyclerView.layoutManager = LinearLayoutManager(this.context)
        // Reads the companion's current showCheck and initialIndex, so both must be set before the
        // constructor runs, as create() does.
        adapter = PopupMenuAdapter(null, showCheck, initialIndex)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(PopItemDecoration(this.context, LinearLayoutManager.VERTICAL).apply {
            DimenExt.getDrawable(Drawable2.background_list)?.let { setDrawable(it) }
            setDividerOption(true)
        })

        adapter.setOnItemClickListener { baseAdapter, view, position->
            //处理条目选择
            selectPosition(position)
            dismiss()
            // Runs after selectPosition, so selectedItem already gives the tapped row's string.
            onItemSelected?.invoke(position, selectedItem)
        }

        S(true)
        V(0)
        e0(Gravity.CENTER_HORIZONTAL)
    }

    val selectedItem: T?
        get() {
            val index = adapter.getSelectedPosition()
            // Returns null for any position outside the list, for example -1, or 5 when there are
            // 5 items.
            return if (index >= 0 && index < items.size) items[index] else null
        }

    val selectedPosition: Int
        get() = adapter.getSelectedPosition()

    fun setData(data: List<T>, selectedIndex: Int) {
        items.clear()
        items.addAll(data)
        adapter.replaceData(data)
        adapter.setSelectedPosition(selectedIndex)
    }

    fun selectPosition(position: Int) {
        adapter.setSelectedPosition(position)
    }

    override fun onCreateContentView(): View {
        return createPopupById(Layout.layout_popup_item)
    }

    companion object {
        /**
         * Static, so these are shared by every instance and keep their last value until set again.
         */
        private var showCheck: Boolean = false
        private var initialIndex: Int = 0

        fun create(
            context: Context,
            showCheck: Boolean,
            initialIndex: Int,
            onItemSelected: ((position: Int, select: String?) -> Unit)?
        ): PopupMenu<String> {
            // Must come before the constructor call, because init reads these values when it
            // creates the adapter.
            setShowCheck(showCheck)
            setInitialIndex(initialIndex)

            return PopupMenu(context, onItemSelected)
        }

        fun setShowCheck(showCheck: Boolean) {
            this.showCheck = showCheck
        }

        fun setInitialIndex(initialIndex: Int) {
            this.initialIndex = initialIndex
        }
    }
}
