/*
 * Shows a paged list of word competitions and routes a tap on an entry to answering, to submitting
 * cached answers, or to the report screen. loadData fetches pages, sets a status on each row from
 * its sendTime and endTime against the current time, and fills the adapter. A tap compares the
 * entry's submit flag and time window with now, and reads cached answers and elapsed time keyed by
 * user id plus entry id. When cached answers exist, submitAnswer posts them and then clears or
 * re-saves the cache under that key. page and loadDisposable are shared between refresh and
 * load-more so that only one list request runs at a time.
 */
package com.brasavia.word.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.WordWebPath
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.word.adapter.WordCompetitionAdapter
import com.brasavia.word.databinding.FragmentWordCompetitionBinding
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordPrefs
import com.brasavia.word.model.WordAnswerModel
import com.brasavia.word.model.WordHomeWork
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.RequestGuard
import com.drabelia.mkbase.ext.ResExt
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxTransformer
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import io.reactivex.disposables.Disposable
import app.res.ColorRes
import app.res.Id
import app.res.Layout
import app.res.Mipmap
import io.reactivex.Single
import viewbinding.ViewBindingDelegate

/**
 * 单词竞赛主页
 */
class WordCompetitionFragment : BaseFragment(Layout.fragment_word_competition), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Arguments are an empty Bundle; the fragment needs no input to build its list.
     */
    companion object {
        fun newInstance(): WordCompetitionFragment {
            val args = Bundle()
            val fragment = WordCompetitionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var adapter: WordCompetitionAdapter
    private var submitDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null
    private var emptyView: CommonEmptyView? = null

    /**
     * page is reset to 1 on refresh and advanced after each loaded page, so load-more asks for the
     * next page.
     */
    private var page = 1
    private var pageSize = 10
    private val binding by ViewBindingDelegate(FragmentWordCompetitionBinding::class.java, this)

    override fun onInitData() {
        super.onInitData()
        binding.swipeRefreshLayout.isRefreshing = true
        loadData(true)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        binding.swipeRefreshLayout.isRefreshing = true
        loadData(true)
    }

    @SuppressLint("SimpleDateFormat")
    override fun initViews() {
        // Paired with onDestroy, which sets the header color back when this screen goes away.
        WordPrefs.updateProgress(ResExt.getColor(ColorRes.background_word))
        binding.headerView.setListener(this)
        adapter = WordCompetitionAdapter()
        // 设置item的点击监听
        adapter.setOnItemClickListener { _, _, position ->
            // 获取每项的数据
            val entity = adapter.getItem(position) ?: return@setOnItemClickListener
            val now = DateUtils.nowMillis()
            // The same key is used for the elapsed time in WordPrefs and the cached answers in
            // WordCacheHelper, and submitAnswer clears it after a full submit.
            val sectionId = "${StuUserHelper.getUserId()}_${entity.id}"
            val times = WordPrefs.getAnswerTime(sectionId)
            val answer = WordCacheHelper.getWordAnswer(sectionId) ?: WordAnswerModel()

            LogUtils.i("单词竞赛start: entity =  " + JsonHelper.toJson(entity) + "  times =  -- " + times + "   缓存-- " + JsonHelper.toJson(answer) + "  缓存sectionId = $sectionId")
            // 没提交过
            if (entity.isSubmit == 0) {
                // Not-yet-submitted entries can only be opened between sendTime and endTime.
                if (DateUtils.toMillis(entity.sendTime) > now) {
                    ToastUtils.show("竞赛还未开始")
                    return@setOnItemClickListener
                }
                if (DateUtils.toMillis(entity.endTime) < now) {
                    ToastUtils.show("竞赛已结束")
                    return@setOnItemClickListener
                }
                // Cached answers from an earlier attempt are sent first; only with an empty cache
                // does the answer screen open directly.
                if (answer.answerInfoModelList.size > 0) {
                    submitAnswer(answer, times, sectionId, entity)
                } else {
                    _mActivity.start(StudyListFragment.newInstance(4, true, JsonHelper.toJson(entity)))
                }
            } else {
                // Submitted entries whose window is still open (sendTime < now < endTime) have no
                // published result yet, so the report is held back until endTime passes.
                if (DateUtils.toMillis(entity.endTime) > now && DateUtils.toMillis(entity.sendTime) < now) {
                    ToastUtils.show("未到公布时间")
                    return@setOnItemClickListener
                }
                _mActivity.start(WordReportFragment.newInstance(entity = JsonHelper.toJson(entity), isCompetition = true))
            }
        }
        adapter.setOnLoadMoreListener({
            LogUtils.i("setOnLoadMoreListener")
            loadData(false)
        }, binding.refreshView)
        binding.refreshView.layoutManager = LinearLayoutManager(context)
        binding.refreshView.adapter = adapter
        binding.swipeRefreshLayout.setOnRefreshListener(this)
    }

    private fun submitAnswer(answer: WordAnswerModel, times: Int, sectionId: String, entity: WordHomeWork) {
        // A tap made while the previous submit is still reported running by RequestGuard is
        // dropped, so the same answers are not posted twice.
        if (RequestGuard.isRunning(submitDisposable)) {
            return
        }
        //答题数量不满足为暂存
        val submitType = when (answer.answerInfoModelList.size == entity.queCount) {
            // A full set counts as a final submit (0); anything less is temporary (1). Example: 8
            // cached answers with queCount 10 gives 1.
            true -> 0
            else -> 1
        }
        // 提交状态
        submitDisposable = MkHttp.
                postForm(WordWebPath.submitCompetition()).
                add("answerJson", JsonHelper.toJson(answer.answerInfoModelList)).
                add("studentName", entity.stuName).
                add("studentId", entity.stuId).
                add("classId", entity.classId).
                add("origin", 4).
                add("stuExamId", entity.id).
                add("submitType", submitType).
                add("duration", times).
                asResponse(Any::class.java).
                compose(RxTransformer.switchSchedulers())
                .life(this)
                .b({
                    // After a final submit the cache for sectionId is removed so a later tap does
                    // not resend it.
                    if (submitType == 0) {
                        // 清空缓存
                        LogUtils.i("单词竞赛 submit start: entity = " + JsonHelper.toJson(entity) + "   -- times = " + times + "   --缓存= " + JsonHelper.toJson(answer))
                        WordCacheHelper.clearWordAnswer(sectionId)
                        val now = DateUtils.nowMillis()
                        if (DateUtils.toMillis(entity.endTime) > now && DateUtils.toMillis(entity.sendTime) < now) {
                            ToastUtils.show("未到公布时间")
                        } else {
                            // Marking the local copy as submitted before serializing it lets the
                            // report screen receive the updated flag.
                            entity.isSubmit = 1
                            _mActivity.start(WordReportFragment.newInstance(entity = JsonHelper.toJson(entity), isCompetition = true))
                        }
                    } else {
                        // For a temporary save the answers stay cached with quesIndex set to -1,
                        // and submitQueCount is set to the cached count (8 in the example above)
                        // before the answer screen is reopened.
                        answer.quesIndex = -1
                        WordCacheHelper.saveWordAnswer(answer)
                        entity.submitQueCount = answer.answerInfoModelList.size
                        _mActivity.start(StudyListFragment.newInstance(4, true, JsonHelper.toJson(entity)))
                        LogUtils.i("单词竞赛 begin: entity = " + JsonHelper.toJson(entity) + "   -- times = " + times + "   -- 缓存 " + JsonHelper.toJson(answer))
                    }
                }, {
                    ErrorToast.show(it)
                })
    }


    override fun onRefresh() {
        loadData(true)
    }

    private fun loadData(isRefresh: Boolean) {
        // A blank view stands in while loading so the "no content" view is not shown before the
        // first result arrives; doFinally puts the real empty view back.
        adapter.setEmptyView(View(requireContext()))
        if (isRefresh) {
            // Load-more is turned off during a refresh so a page request cannot start alongside
            // it; doFinally turns it back on.
            adapter.setEnableLoadMore(false)
            // The page is reset only when no request is running; otherwise the running request
            // keeps its page and this refresh issues nothing new.
            if (loadDisposable == null || loadDisposable!!.isDisposed) page = 1
        }
        // 上一次请求未结束时不再请求
        if (loadDisposable == null || loadDisposable!!.isDisposed) {
            loadDisposable = MkHttp
                    .get(WordWebPath.competitionList())
                    .add("schoolId", StuUserHelper.getSchoolId())
                    .add("userId", StuUserHelper.getUserId())
                    .add("keyWord", "")
                    .add("page", page.toString())
                    .add("limit", pageSize.toString())
                    .asPageList(WordHomeWork::class.java)
                    .compose(RxTransformer.switchSchedulers())
                    .flatMap {
                        // 对列表数据赋值
                        for (i in it.rows.indices) {
                            // Status is -1 before sendTime, 0 between sendTime and endTime, and 1
                            // after endTime. Example: sendTime an hour ago and endTime tomorrow
                            // gives 0.
                            val now = DateUtils.nowMillis()
                            it.rows[i].apply {
                                // 未开始
                                status = if (DateUtils.toMillis(sendTime) > now) {
                                    -1
                                } else {
                                    if (DateUtils.toMillis(endTime) > now) {
                                        // 进行中
                                        0
                                    } else {
                                        // 已结束
                                        1
                                    }
                                }
                            }
                        }
                        // Incremented only after a page returns, so a failed request is retried
                        // with the same page number.
                        page++
                        Single.just(it.rows)
                    }
                    .compose(RxTransformer.switchSchedulers())
                    .doFinally {
                        binding.swipeRefreshLayout.isRefreshing = false
                        adapter.setEmptyView(getEmptyView())
                        adapter.setEnableLoadMore(true)
                    }.subscribe({ models ->
                        if (models.size < pageSize) {
                            // Fewer rows than pageSize means the last page. Example: 7 rows with
                            // pageSize 10 ends load-more, and isRefresh is passed through to
                            // loadMoreEnd.
                            adapter.loadMoreEnd(isRefresh)
                        } else {
                            adapter.loadMoreComplete()
                        }
                        if (isRefresh) {
                            // A refresh replaces the whole list, while load-more appends the new
                            // page after the existing rows.
                            adapter.setNewData(models)
                        } else {
                            adapter.addData(models)
                        }
                    }, {
                        // Marks the load-more footer as failed so the adapter can offer a retry
                        // for the same page.
                        adapter.loadMoreFail()
                        ErrorToast.show(it)
                    })
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            Id.iv_back -> pop()
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        // Disposing here stops a running list request from delivering rows to views that are being
        // torn down; the submit request is instead bound by life(this).
        loadDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onDestroy() {
        WordPrefs.updateProgress(ResExt.getColor(ColorRes.header_color))
        super.onDestroy()
    }

    private fun getEmptyView(): CommonEmptyView {
        // Built once on first use and then reused, with its text and image set again on each call.
        if (emptyView == null) {
            emptyView = CommonEmptyView(requireContext())
        }
        emptyView?.setTextAndImage("暂无内容", Mipmap.icon_no_data)
        return emptyView!!
    }
}
