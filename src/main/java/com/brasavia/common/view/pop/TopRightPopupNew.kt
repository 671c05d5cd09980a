/*
 * Shows a right-aligned popup list of PopupBeanProvider items. The adapter displays each item's
 * popup bean, while the originals are kept so the caller gets its own type back. The init block
 * sets up the list, the divider, a height cap and the click handler, and each constructor then
 * stores the listener. setData fills both lists in the same order and sets the starting selection.
 */
package com.brasavia.common.view.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.brasavia.common.R
import com.brasavia.common.utils.ScreenUtil
import com.brasavia.common.view.MaxHeightRecyclerView
import com.drabelia.mkbase.ext.drawable
import popup.PopupBeanProvider
import razerdp.basepopup.BasePopupWindow

class TopRightPopupNew<T : PopupBeanProvider> : BasePopupWindow {

    private var items = arrayListOf<T>()
    private val adapter = PopupAdapter(null, false)
    private var itemClickListener: ((position: Int, item: T?) -> Unit)? = null

    init {
        val recyclerView = findViewById<MaxHeightRecyclerView>(R.id.popup_lv)
        recyclerView.layoutManager = LinearLayoutManager(j())
        recyclerView.adapter = adapter
        val popItemDecoration = PopItemDecoration(j(), LinearLayoutManager.VERTICAL)
        R.drawable.common_list_divider.drawable()?.let { popItemDecoration.setDrawable(it) }
        popItemDecoration.setDividerOption(true)
        recyclerView.addItemDecoration(popItemDecoration)
        // The listener field is still null while init runs, because constructor bodies run after
        // it. The lambda reads the field only when a click happens, so it sees the listener stored
        // later.
        adapter.setOnItemClickListener { _, _, position ->
            selectPosition(position)
            e()
            this.itemClickListener?.invoke(position, getSelectedItem())
        }
        S(true)
        // Caps the list at 80% of the screen height; for example, a 2000 px screen gives 1600 px.
        recyclerView.setMaxHeight((ScreenUtil.getScreenHeight() * 0.8).toInt())
        V(0x33000000)
        f0(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.END)
    }

    constructor(fragment: Fragment, itemClickListener: ((position: Int, item: T?) -> Unit)?) : super(
        fragment
    ) {
        this.itemClickListener = itemClickListener
    }

    constructor(context: Context, itemClickListener: ((position: Int, item: T?) -> Unit)?) : super(
        context) {
        this.itemClickListener = itemClickListener
    }

    /**
     * 获取当前选取的item
     */
    fun getSelectedItem(): T? {
        val position = adapter.getSelectedPosition()
        return if (items.size > 0 && position < items.size) items[position] else null
    }

    fun setData(data: List<T>, defaultPosition: Int) {
        items.clear()
        items.addAll(data)
        // map keeps the order, so adapter positions index straight into items.
        adapter.replaceData(data.map { it.createPopBean() })
        adapter.setSelectedPosition(defaultPosition)
    }

    fun selectPosition(position: Int) {
        adapter.setSelectedPosition(position)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.layout_popup_right)
    }
}
