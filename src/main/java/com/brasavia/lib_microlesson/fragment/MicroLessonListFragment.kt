/*
 * Shows a paged, pull-to-refresh list of micro lessons for one question and plays a tapped lesson
 * in the video player. The arguments supply the list type and the question id. The first lazy
 * load, a swipe refresh and the adapter's load-more callback all go through getMicroList, which
 * allows one request at a time, tracks the next page and either replaces or appends rows.
 * doFinally then resets the refresh and load-more state and installs the empty-list tip.
 */
package com.brasavia.lib_microlesson.fragment

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.UrlHelper
import app.bootstrap.AppBootstrap
import com.brasavia.common.view.NoDataTipView
import com.brasavia.lib_microlesson.R
import com.brasavia.lib_microlesson.adapter.MicroLessonAdapter
import com.brasavia.lib_microlesson.databinding.FragmentMicroLessonListBinding
import com.brasavia.lib_microlesson.model.MicroLessonModel
import com.brasavia.video.SimpleVideoPlayActivity
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.RequestGuard
import com.drabelia.mkbase.http.MkHttp
import io.reactivex.disposables.Disposable
import viewbinding.ViewBindingDelegate

/**
 *Description  微课资源列表fragment
 *
 */
class MicroLessonListFragment : BaseFragment(R.layout.fragment_micro_lesson_list),
    SwipeRefreshLayout.OnRefreshListener {
    private val binding: FragmentMicroLessonListBinding by ViewBindingDelegate(
        FragmentMicroLessonListBinding::class.java,
        this
    )
    private lateinit var tipView: NoDataTipView
    private var disposable: Disposable? = null
    private lateinit var mAdapter: MicroLessonAdapter

    //是公共还是私有
    private var fragmentType = ""

    //题目id
    private var quesId = ""

    private var page = 1
    private var pageSize = 10

    companion object {
        //根据类型加载fragment
        fun newInstance(type: String, bundle: Bundle?): MicroLessonListFragment {
            val microLessonListFragment = MicroLessonListFragment()
            bundle?.putString("KEY_FRAGMENT_TYPE", type)
            microLessonListFragment.arguments = bundle
            return microLessonListFragment
        }
    }

    override fun initViews() {
        fragmentType = arguments?.getString("KEY_FRAGMENT_TYPE") ?: ""
        quesId = arguments?.getString("KEY_QUES_ID") ?: ""
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.swipeRefreshLayout.setDistanceToTriggerSync(200)
        tipView = NoDataTipView(context).also {
            it.setTipText("暂无微课")
        }
        mAdapter = MicroLessonAdapter().apply {
            setOnLoadMoreListener(::onLoadMoreRequested, binding.recyclerView)
            setOnItemClickListener { _, _, position ->
                onItemClick(position)
            }
        }
        binding.recyclerView.adapter = mAdapter
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        getMicroList(true)
    }

    override fun onRefresh() {
        getMicroList(true)
    }

    //加载数据
    private fun getMicroList(isRefresh: Boolean) {
        // Returns early while the previous disposable is still reported as running, so a refresh
        // and a load-more cannot overlap or race on page.
        if (RequestGuard.isRunning(disposable)) return
        if (isRefresh) {
            // A refresh turns load-more off and restarts at page 1; onRequestFinished turns
            // load-more back on.
            mAdapter.setEnableLoadMore(false)
            page = 1
        }
        // Only the exact value FRAGMENT_COMMON selects the common URL; any other type, including
        // empty, requests the current user's own list by stuId.
        val mkHttp = if (fragmentType == "FRAGMENT_COMMON") {
            MkHttp.create(UrlHelper.getCommonMicroLessonUrl())
                .addParam("quesId", quesId)
                .addParam("page", "1")
        } else {
            MkHttp.create(UrlHelper.getStudentMicroLessonUrl())
                .addParam("quesId", quesId)
                .addParam("stuId", AppBootstrap.getUserInfoProvider().getUserId())
        }
        disposable = mkHttp.addParam("page", page.toString())
            .addParam("limit", pageSize.toString())
            .toPageList(MicroLessonModel::class.java)
            .doFinally { onRequestFinished() }
            .subscribe({
                // page advances after every successful response, even an empty one, so the next
                // load-more asks for the following page.
                page++
                val dsList = it.rows
                // A short page ends paging: 7 rows with pageSize 10 calls loadMoreEnd(true), while
                // exactly 10 rows leaves load-more open.
                if (dsList.size < pageSize) {
                    mAdapter.loadMoreEnd(true)
                } else {
                    mAdapter.loadMoreComplete()
                }
                if (isRefresh) {
                    mAdapter.setNewData(dsList)
                } else {
                    mAdapter.addData(dsList)
                }
            }, {
                // page is not advanced on error, so a retried load-more asks for the same page
                // again.
                mAdapter.loadMoreFail()
            })
    }

    /**
     * Runs through doFinally after success or failure; the tip view is attached as the empty view
     * only once.
     */
    private fun onRequestFinished() {
        mAdapter.setEnableLoadMore(true)
        binding.swipeRefreshLayout.isRefreshing = false
        if (mAdapter.emptyView == null) {
            mAdapter.emptyView = tipView
        }
    }

    override fun onDestroyView() {
        // Disposing before the view is destroyed stops a pending request from later updating the
        // adapter and the refresh layout.
        disposable?.dispose()
        super.onDestroyView()
    }

    //上拉加载
    private fun onLoadMoreRequested() {
        getMicroList(false)
    }

    //条目点击事件
    private fun onItemClick(position: Int) {
        // A null item for the position means the click is ignored; the lesson URL is made absolute
        // before it is played.
        mAdapter.getItem(position)?.let {
            SimpleVideoPlayActivity.start(
                requireContext(),
                it.title,
                UrlHelper.toFullUrl(it.realUrl)
            )
        }
    }
}
