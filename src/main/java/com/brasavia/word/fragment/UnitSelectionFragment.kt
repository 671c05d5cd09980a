/*
 * Shows the chosen book's units and lessons in a two-column grid and opens a lesson report when an
 * item is tapped. Statistics reload each time the fragment becomes visible and on pull-to-refresh,
 * and every request takes the book id from the activity-scoped WordInfoVM's bookInfo. An
 * unsubmitted lesson with nothing left to write is first reported to the server, then its lesson
 * count is fetched and a WordReportFragment is passed to b.x; a submitted lesson skips straight to
 * the count. Each request keeps its own handle, so a repeat tap or refresh while one runs is
 * ignored.
 */
package com.brasavia.word.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.word.adapter.UnitSelectionAdapter
import com.brasavia.word.databinding.FragmentUnitSelectionBinding
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WordPrefs
import com.brasavia.word.model.BookStatisticModel
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.isInProgress
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxTransformer
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import res.R
import app.word.api.WordApi
import api.WordWebPath
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import viewbinding.ViewBindingDelegate

/**
* @description：单元课文选择页面
 */
class UnitSelectionFragment : BaseFragment(R.layout.fragment_unit_selection), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    companion object {
        /**
         * Arguments are an empty Bundle; the fragment reads its state from the shared view model.
         */
        fun newInstance(): UnitSelectionFragment {
            val fragment = UnitSelectionFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private val binding: FragmentUnitSelectionBinding by ViewBindingDelegate(FragmentUnitSelectionBinding::class.java, this)
    private val viewModelLazy: WordInfoVM by activityViewModels()
    private lateinit var mAdapter: UnitSelectionAdapter

    override fun onVisible() {
        super.onVisible()
        getStuBookStatistic()
    }

    override fun initViews() {
        // Switches the shared progress colour for this screen; onDestroy puts back header_color.
        WordPrefs.updateProgress(DimenExt.getColor(R.color.background_word))
        binding.headerView.setListener(this)
        // Falls back to a prompt when no book has been chosen yet.
        binding.tvBookTitle.text = viewModelLazy.bookInfo.value?.book_name ?: "请先选择课本"
        mAdapter = UnitSelectionAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position) ?: return@setOnItemClickListener
            // Cases are checked in order; an unsubmitted lesson that still has words left, or has
            // no question types, does nothing.
            when {
                item.isSubmit == 0 && item.leftCount == 0 && item.questionTypes.isNotEmpty() -> {
                    // 当前单元没有单词需要默写，直接提交报告
                    createStuUnitLessonReport(item)
                }

                item.isSubmit == 1 -> {
                    getLessonStatisticCount(item.unitId, item.lessonId)
                }
            }
        }
        binding.refreshView.layoutManager = GridLayoutManager(context, 2)
        binding.refreshView.adapter = mAdapter
        binding.swipeRefreshLayout.setOnRefreshListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> b.a()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WordPrefs.updateProgress(DimenExt.getColor(R.color.header_color))
    }


    private var requestCall: Disposable? = null
    private fun createStuUnitLessonReport(item: BookStatisticModel) {
        // Ignores the tap while an earlier submission is still running, so the report is not
        // created twice.
        if (requestCall.isRunning()) {
            return
        }
        val stuId = StuUserHelper.getStudentId()
        // Throws if no book is set in the view model.
        val bookId = viewModelLazy.bookInfo.value!!.book_id
        // The key joins four ids with underscores, e.g. student 12, book 5, unit u1 and lesson l3
        // give 12_5_u1_l3.
        val answerTime =
            WordPrefs.getAnswerTime("${stuId}_${bookId}_${item.unitId}_${item.lessonId}")
        val request = MkHttp.get(WordWebPath.createLessonReportUrl)
            .param("lessonId", item.lessonId)
            .param("unitId", item.unitId)
            .param("studentName", StuUserHelper.getStudentName())
            .param("studentId", StuUserHelper.getStudentId())
            .param("answerTime", answerTime)
            .param("bookId", bookId)
            .param("classId", StuUserHelper.getClassId())
            .param("sort", item.sort)
            .responseType(Any::class.java)
            .compose(RxTransformer.switchSchedulers())
        // life(this) ties the subscription to this fragment's lifecycle; the count is fetched and
        // the report opened only after the server accepts the report.
        requestCall = request.life(this).subscribe({
            getLessonStatisticCount(item.unitId, item.lessonId)
        }, {
            ErrorToast.show(it)
        })
    }

    private var lessonStatisticLaunch: Job? = null
    private fun getLessonStatisticCount(unitId: String, lessonId: String) {
        if (lessonStatisticLaunch.isInProgress()) {
            return
        }
        // Runs in the view's lifecycle scope, so the job is cancelled when the view is destroyed.
        lessonStatisticLaunch = launchSafely(viewLifecycleOwner.lifecycleScope, {
            val bookId = viewModelLazy.bookInfo.value!!.book_id
            val count = WordApi.getLessonData(bookId, unitId, lessonId)
            // The last argument is true only when the count exceeds one: a count of 2 gives true,
            // 1 or 0 gives false.
            WordReportFragment.newInstance(false, unitId, lessonId, count.toInt() > 1)
                .let { b.x(it) }
        }, {
            ErrorToast.show(it)
        },){
            
        }
    }

    private var bookStatisticLaunch: Job? = null
    private fun getStuBookStatistic() {
        // Skips a reload while the previous one is still running; onRefresh hits this guard too.
        if (bookStatisticLaunch.isInProgress()) {
            return
        }
        bookStatisticLaunch = launchSafely(viewLifecycleOwner.lifecycleScope, {
            val bookId = viewModelLazy.bookInfo.value!!.book_id
            WordApi.getBookStatistics(bookId).let {
                mAdapter.replaceData(it)
                if (it.isNotEmpty()) {
                    binding.clEmpty.visibility = View.GONE
                    // Units are shown, but a toast tells the user when none has a submitted report
                    // yet.
                    if (!containsSubmitted(it)) {
                        ToastUtils.show("暂时没有单词报告哦")
                    }
                } else {
                    binding.clEmpty.visibility = View.VISIBLE
                }
            }
        }, {
            ErrorToast.show(it)
        }, ) {

        }

    }

    /**
     * True as soon as one item has isSubmit equal to 1; an empty list gives false.
     */
    private fun containsSubmitted(it: List<BookStatisticModel>): Boolean {
        it.forEach { item ->
            if (item.isSubmit == 1) {
                return true
            }
        }
        return false
    }

    override fun onRefresh() {
        getStuBookStatistic()
        // The spinner is cleared at once rather than when the reload finishes.
        binding.swipeRefreshLayout.isRefreshing = false
    }
}
