/*
 * Wraps a RecyclerView in a swipe-to-refresh layout and drives paged loading through one listener
 * that serves both pull-to-refresh and load-more. A refresh disables load-more, resets page to 1
 * and calls the listener. The caller then reports results with addPageData or showLoadError, and
 * both end in resetState, which re-enables load-more and stops the spinner. setAdapter must be
 * called before any of these, since the adapter is lateinit.
 */
package com.brasavia.common.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.brasavia.common.databinding.ItemRefreshRecyclerviewBinding
import com.brasavia.common.view.CommonEmptyView
import com.drabelia.mkbase.ext.errorMessage
import com.drabelia.mkbase.ext.xToast
import viewbinding.ViewBindingDelegate

class RefreshRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the next page to request: 1 after a refresh, raised by one for each delivered page.
     * For example, a refresh asks for page 1, addPageData moves it to 2, and the next load-more
     * asks for page 2.
     */
    var page = 1
        private set
    private lateinit var adapter: BaseQuickAdapter<*, BaseViewHolder>
    private var refreshListener: ((RefreshRecyclerView) -> Unit)? = null
    private val binding by ViewBindingDelegate(
        ItemRefreshRecyclerviewBinding::class.java,
        LayoutInflater.from(context),
        this
    )
    private val loadMoreView = SimpleLoadMoreView()
    private var emptyView: View? = null
    val limit = 10
    private var hasMore = true

    init {
        setOnRefreshListener(this)
        setDistanceToTriggerSync(200)
    }

    fun setRefreshListener(block: (RefreshRecyclerView) -> Unit): RefreshRecyclerView {
        refreshListener = block
        return this
    }

    fun onRefresh(block: (RefreshRecyclerView) -> Unit): RefreshRecyclerView = setRefreshListener(block)

    fun bindAdapter(adapter: BaseQuickAdapter<*, BaseViewHolder>): RefreshRecyclerView = setAdapter(adapter)

    fun divider(decor: DefaultDecoration.() -> Unit): RefreshRecyclerView = addDecoration(decor)

    fun setAdapter(
        adapter: BaseQuickAdapter<*, BaseViewHolder>,
        enableLoadMore: Boolean = true
    ): RefreshRecyclerView {
        this.adapter = adapter
        if (enableLoadMore) {
            // Load-more calls the same listener as refresh, and page tells the two apart.
            adapter.setOnLoadMoreListener({ refreshListener?.invoke(this) }, binding.recyclerView)
        }
        adapter.setLoadMoreView(loadMoreView)
        binding.recyclerView.adapter = adapter
        return this
    }

    fun addDecoration(decor: (DefaultDecoration) -> Unit): RefreshRecyclerView {
        binding.recyclerView.addItemDecoration(DefaultDecoration(context).apply { decor.invoke(this) })
        return this
    }

    fun setEmptyText(tip: String): RefreshRecyclerView {
        emptyView = CommonEmptyView(context)
            .onEmpty {
                setTipText(tip)
            }
            .onError {
                setTipText(it.errorMessage())
            }
        return this
    }

    fun setEmptyView(block: CommonEmptyView.() -> Unit): RefreshRecyclerView {
        emptyView = CommonEmptyView(context).also(block)
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun addPageData(data: List<Any>) {
        page++
        if (data.isEmpty()) (emptyView as? CommonEmptyView)?.invokeRetryBlock()
        // A refresh replaces the list; otherwise the new page is appended.
        if (isRefreshing) {
            (adapter as BaseQuickAdapter<Any, BaseViewHolder>).setNewData(data)
        } else {
            (adapter as BaseQuickAdapter<Any, BaseViewHolder>).addData(data)
        }
        // A page shorter than limit ends paging, for example 7 rows when limit is 10. hasMore is
        // not reassigned here, so loadMoreEnd receives false.
        if (data.size < limit) {
            adapter.loadMoreEnd(!hasMore)
        } else {
            adapter.loadMoreComplete()
        }
        resetState()
    }

    fun showLoadError(throwable: Throwable, showToast: Boolean = true) {
        (emptyView as? CommonEmptyView)?.invokeErrorBlock(throwable)
        adapter.loadMoreFail()
        if (showToast) throwable.xToast()
        resetState()
    }

    private fun resetState() {
        adapter.setEnableLoadMore(true)
        isRefreshing = false
        // The empty view is attached only once, so a later setEmptyText or setEmptyView call does
        // not replace it here.
        if (adapter.emptyView == null && emptyView != null) adapter.emptyView = emptyView
    }

    override fun onRefresh() {
        // Load-more is switched off so it cannot run alongside the refresh; resetState turns it
        // back on.
        adapter.setEnableLoadMore(false)
        page = 1
        refreshListener?.invoke(this)
    }

    fun autoRefresh() {
        // Returns quietly if setAdapter has not been called yet. Setting isRefreshing shows the
        // spinner and makes addPageData replace the list rather than append to it.
        if (!::adapter.isInitialized) return
        isRefreshing = true
        onRefresh()
    }
}
