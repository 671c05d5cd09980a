/*
 * Builds a popup whose list shows PopupItem rows through a PopupAdapter, separated by
 * PopItemDecoration lines with none under the last row. The init block wires the list, its
 * decoration and its height cap; data, the click listener and the highlighted row are set
 * afterwards through the public methods, each of which forwards to the adapter.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drabelia.mkbase.ext.drawable
import popup.PopupItem
import razerdp.basepopup.BasePopupWindow

/**
 * 右上角弹出的选项列表（PopupItem 行），点一行交给 onItemClick，选中的一行高亮。
 */
class TopRightPopup : BasePopupWindow {

    /**
     * Initialised before the init block runs, so init can attach it; created without data and not
     * full width, so rows get side padding.
     */
    private val adapter = PopupAdapter(null, false)

    constructor(context: Context) : super(context)

    constructor(fragment: Fragment) : super(fragment)

    constructor(
        fragment: Fragment,
        onItemClick: BaseQuickAdapter.OnItemClickListener?,
        items: List<PopupItem>?,
    ) : super(fragment) {
        // This body runs after the init block, so the adapter is already attached when the
        // listener and data arrive.
        adapter.setOnItemClickListener(onItemClick)
        setData(items)
    }

    init {
        val recyclerView = findViewById<MaxHeightRecyclerView>(R.id.popup_lv)
        recyclerView.layoutManager = LinearLayoutManager(j())
        recyclerView.adapter = adapter
        val decoration = PopItemDecoration(j(), LinearLayoutManager.VERTICAL)
        // If the drawable cannot be resolved, the decoration keeps DividerItemDecoration's own
        // divider.
        R.drawable.common_list_divider.drawable()?.let { decoration.setDrawable(it) }
        decoration.setDividerOption(true)
        recyclerView.addItemDecoration(decoration)
        // Caps list height at 80% of the screen; a 2000 px screen gives 1600 px.
        recyclerView.setMaxHeight((ScreenUtil.getScreenHeight() * 0.8).toInt())
        S(true)
        V(0x33000000)
        f0(GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.END)
    }

    fun setData(items: List<PopupItem>?) {
        adapter.replaceData(items.orEmpty())
    }

    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        adapter.setOnItemClickListener(listener)
    }

    fun setSelectedPosition(position: Int) {
        adapter.setSelectedPosition(position)
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.layout_popup_right)
}
