/*
 * Shows a popup list of page numbers from 1 to count and passes the tapped page to onPage before
 * closing. The instance must come from create, which builds it and then binds it, because
 * setCurrentPage uses the adapter that bind assigns. Each row is colored by comparing its page
 * with current.
 */
package com.renmenex.mango.pop

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renmenex.mango.R
import razerdp.basepopup.BasePopupWindow

/** The page list of the image browser (1…count, the current one marked); a tap jumps there. */
class PageIndexPopup private constructor(context: Context) : BasePopupWindow(context) {

    companion object {
        @JvmStatic
        fun create(context: Context, count: Int, maxHeight: Int, onPage: (Int) -> Unit): PageIndexPopup =
            PageIndexPopup(context).apply { bind(count, maxHeight, onPage) }
    }

    /**
     * Starts at 1, so page 1 is marked until setCurrentPage is called; convert reads it each time
     * a row is bound.
     */
    private var current = 1
    private lateinit var adapter: BaseQuickAdapter<Int, BaseViewHolder>

    override fun onCreateContentView(): View = createPopupById(R.layout.popup_page_index)

    private fun bind(count: Int, maxHeight: Int, onPage: (Int) -> Unit) {
        val list = findViewById<RecyclerView>(R.id.rv_page)
        // The items are the page numbers themselves: count 3 gives [1, 2, 3], and a count of 0 or
        // less gives an empty list.
        adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_page_index, (1..count).toMutableList()) {
            override fun convert(helper: BaseViewHolder, item: Int) {
                val text = helper.getView<TextView>(R.id.tv_page)
                text.text = "第${item}页"
                text.setTextColor(if (item == current) Color.parseColor("#508de8") else Color.parseColor("#333333"))
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let(onPage)
            dismiss()
        }
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // At most maxHeight tall; shorter lists keep their own height.
        val rowHeight = (44 * context.resources.displayMetrics.density).toInt()
        // At density 2, rowHeight is 88 px, so 10 pages need 880 px; with a maxHeight of 600 the
        // list is clamped to 600.
        if (count * rowHeight > maxHeight) list.layoutParams = list.layoutParams.apply { height = maxHeight }
    }

    /** Marks [page] (counted from 1) as the current one. */
    fun setCurrentPage(page: Int) {
        current = page
        // Rebinds every row, so the old page loses its mark and the new one gains it.
        adapter.notifyDataSetChanged()
    }
}
