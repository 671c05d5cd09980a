/*
 * Binds each draft page into a list row holding a drawing TouchView, loading the page image and
 * wiring pen drawing to an optional shared toolbar. Each bind resets the view, links it to the
 * toolbar set through setToolBarView and caches the view by adapter position as a weak reference.
 * getTouchView reads that cache, returning null once the reference is cleared. The toolbar should
 * be set before rows bind, since convert only uses whichever toolbar is set at that moment.
 */
package com.brasavia.homework.dohomework.adapter

import android.util.SparseArray
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.common.view.graffiti2.TouchView
import com.brasavia.homework.dohomework.model.HomeWorkDraftBean
import com.brasavia.homework.dohomework.view.DraftToolBarView
import app.res.LayoutIds
import app.res.ViewIds
import com.drabelia.mkbase.utils.LogUtils
import java.lang.ref.WeakReference

class HomeWorkDraftAdapter(data: MutableList<HomeWorkDraftBean>) :
    BaseQuickAdapter<HomeWorkDraftBean, BaseViewHolder>(LayoutIds.item_draft_home_work, data) {
    /**
     * Weak references keyed by adapter position; entries are only overwritten when the same
     * position binds again, never removed.
     */
    private val viewCache = SparseArray<WeakReference<View>>()
    private var toolBarView: DraftToolBarView? = null
    override fun convert(helper: BaseViewHolder, item: HomeWorkDraftBean) {
        val pos = helper.adapterPosition
        LogUtils.logTag("HomeWorkDraftAdapter", pos, item.nowPath)
        // Every bind puts the shared toolbar into mark mode and shows its clear button, whatever
        // the page content.
        toolBarView?.apply {
            isMark = true
            setClearVisible(true)
        }
        helper.getView<TouchView>(ViewIds.mTouchView).apply {
            reset()
            toolBarView?.setSizeMode(2)
            openPenState = true
            model = item.pageModel
            setImage(
                item.nowPath,
                item.glideKey().toString(),
                item.pageModel.rotate,
                false,
                false
            )
            // Skipped when no toolbar has been set, leaving this page's pen unlinked even if a
            // toolbar is set later.
            toolBarView?.let { paintView.bindPenBarView(it) }
            paintView.setOnDrawListener { pointCount, startX, startY ->
                onPaintDraw(item, this@HomeWorkDraftAdapter, pointCount, startX, startY)
            }
            invalidate()
            viewCache.put(pos, WeakReference(this))
        }
    }

    private fun onPaintDraw(
        item: HomeWorkDraftBean,
        adapter: HomeWorkDraftAdapter,
        pointCount: Int,
        startX: Float,
        startY: Float
    ) {
        // Acts only when a stroke reports exactly three points on a non-empty page model; any
        // other point count is ignored.
        if (pointCount == 3 && item.pageModel.isEmpty.not()) {
            adapter.toolBarView?.setClearVisible(true)
        }
    }

    fun getTouchView(position: Int): TouchView? {
        return viewCache.get(position)?.get() as? TouchView
    }

    fun setToolBarView(view: DraftToolBarView?) {
        toolBarView = view
    }
}
