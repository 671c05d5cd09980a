/*
 * Shows the chosen book's word-learning progress and lets the student pick a lesson, then start,
 * resume, submit or review practice for it. On first load and on each re-show it requests the
 * book's learned/total counts and the last saved choice. The saved-choice response decides whether
 * the cached lesson is kept, then triggers loadStuBookList, which fetches per-lesson statistics,
 * settles the current lesson and builds the popup labels. State is shared through the
 * activity-scoped WordInfoVM (bookInfo, lesson, bookStatistic, indexList), so choices made here
 * are read by the screens this fragment opens.
 */
package com.brasavia.word.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.word.api.WordApi
import api.WordWebPath
import com.brasavia.common.user.UserManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.word.databinding.FragmentWordLearingBinding
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WordPrefs
import com.brasavia.word.model.BookLessonModel
import com.brasavia.word.model.BookStatisticModel
import com.brasavia.word.model.BookWordModel
import com.brasavia.word.model.CommonCacheModel
import com.brasavia.word.model.WordAnswerModel
import com.brasavia.word.pop.PopupMenu
import com.brasavia.word.pop.WordTypeSelectDialog
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.dimen
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.hide
import com.drabelia.mkbase.ext.isBusy
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.RxTransformer
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import razerdp.basepopup.BasePopupWindow
import res.Dimen
import app.res.Id
import app.res.Layout
import viewbinding.ViewBindingDelegate

/**
 * The start button picks one of several destinations from the current bookStatistic and the
 * answers cached on the device; the select-unit row opens a lesson popup whose choice is written
 * back to WordInfoVM and uploaded.
 */
class WordLearningFragment : BaseFragment(Layout.fragment_word_learing), View.OnClickListener {
    private val vb by ViewBindingDelegate(FragmentWordLearingBinding::class.java, this)
    private val wordInfoVM by activityViewModels<WordInfoVM>()

    /**
     * Each request handle is checked with isBusy() or isRunning() before a new request, so a
     * repeated refresh returns early instead of stacking duplicate calls.
     */
    private var studentBookInfoDisposable: Disposable? = null
    private var commonCatchDisposable: Disposable? = null
    private var saveCatchJob: Job? = null
    private var stuBookListJob: Job? = null

    //筛选单元
    private var bookStatisticList: List<BookStatisticModel> = ArrayList()
    /**
     * Set to null whenever the lesson list is reloaded, so the next showFilterPop builds a fresh
     * popup with the new labels and starting position.
     */
    private var filterPopup: PopupMenu<String>? = null
    /**
     * Labels in the same order as bookStatisticList, so a popup position indexes both lists.
     */
    private val filterData = ArrayList<String>()
    /**
     * Index in bookStatisticList of the current lesson; used only as the first highlighted row
     * when the popup is built.
     */
    private var mCurrentPos = 0

    companion object FACTORY {
        /**
         * Arguments are an empty Bundle; no parameters are passed.
         */
        fun create(): WordLearningFragment {
            val fragment = WordLearningFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both requests are repeated on every re-show so counts and the chosen lesson reflect work
     * done on other screens.
     */
    override fun onShowRefresh() {
        super.onShowRefresh()
        getStudentBookInfo()
        getCommonCatch()
    }

    /**
     * getCommonCatch must finish before the lesson list loads, because its result tells
     * loadStuBookList whether the cached lesson can be kept.
     */
    override fun onInitData() {
        super.onInitData()
        getStudentBookInfo()
        getCommonCatch()
    }

    override fun initViews() {
        vb.tvStart.setOnClickListener(this)
        vb.clWordCompetition.setOnClickListener(this)
        vb.clWordReport.setOnClickListener(this)
        vb.llSelectUnit.setOnClickListener(this)
        // The competition entry keeps its click listener but starts hidden.
        vb.clWordCompetition.hide()

        // On tablets the guideline view is stretched to full width and given a fixed 230dp height.
        if (DeviceUtils.isPad()) {
            val params = vb.guideline1.layoutParams
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            params.height = Dimen.dp_230.dimen()
            vb.guideline1.layoutParams = params
        }
    }

    /**
     * 获取学生课本统计信息
     */
    @SuppressLint("SetTextI18n")
    private fun getStudentBookInfo() {
        // Returns early while the previous request is still held as busy.
        if (studentBookInfoDisposable.isBusy()) return
        // Without a selected book nothing is requested and the counts text is left unchanged.
        val bookInfo = wordInfoVM.bookInfo.value ?: return
        // On success the text reads learned over total, e.g. 12 learned of 50 gives "12/50词".
        studentBookInfoDisposable = MkHttp.get(WordWebPath.getStudentBookInfoUrl())
            .addParam("bookId", bookInfo.book_id)
            .addParam("studentId", StuUserHelper.getStudentId())
            .asResponse(BookWordModel::class.java)
            .compose(RxTransformer.switchSchedulers())
            .life(this)
            .subscribe({ m ->
                vb.tvWordReport.text = "${m.learnedCount}/${m.totalCount}词"
            }, { ex ->
                ex.handleError()
            })
    }


    /**
     * 获取学生课本学情
     */
    @SuppressLint("SetTextI18n")
    private fun loadStuBookList(isHasCommonHistory: Boolean) {
        // A load already running is not restarted; the second call is dropped.
        if (stuBookListJob.isRunning()) return
        if (wordInfoVM.bookInfo.value == null) return
        // Cleared before the fetch so a popup built from the old list is never shown again.
        filterPopup = null
        stuBookListJob = viewLifecycleOwner.lifecycleScope.launchSafely({
            val model = WordApi.getBookStatistics(wordInfoVM.bookInfo.value!!.book_id)
            bookStatisticList = model
            // With a restored lesson it is kept only if it still appears in the new list;
            // otherwise, or when no cache applied, the first row becomes the lesson.
            if (isHasCommonHistory) {
                //查找是否还在列表中
                val isExist = isCurrentLessonInList()
                if (!isExist) {
                    //如果不存在，默认选择第一条
                    wordInfoVM.lesson.value = toLessonModel(bookStatisticList[0])
                }
            } else {
                //默认选择第一条
                wordInfoVM.lesson.value = toLessonModel(bookStatisticList[0])
            }
            // The header label uses the same trimmed unit and short lesson format as the popup
            // rows.
            vb.tvAllSelect.text = "${WordPrefs.trimTitle(wordInfoVM.lesson.value!!.unitName)} ${WordPrefs.getShortTitle(wordInfoVM.lesson.value!!.lesson)}"
            // Must run after lesson is set, since it matches that lesson to fill mCurrentPos and
            // bookStatistic.
            selectCurrentLesson()
            filterData.clear()
            for (word in bookStatisticList) {
                val text = "${WordPrefs.trimTitle(word.unitName)} ${WordPrefs.getShortTitle(word.lesson)}"
                filterData.add(text)
            }
        }, { ex ->
            ex.handleError()
        }, onComplete = {})
    }


    /**
     * 课时筛选弹窗
     */
    @SuppressLint("SetTextI18n")
    private fun showFilterPop() {
        // Built once per list load; later clicks reuse it with its current selection.
        if (filterPopup == null) {
            filterPopup = PopupMenu.create(requireContext(), false, Dimen.dp_110.dimen()) { pos, _ ->
                if (filterPopup == null) return@create
                filterPopup!!.selectPosition(pos)
                vb.tvAllSelect.text = "${WordPrefs.trimTitle(bookStatisticList[pos].unitName)} ${WordPrefs.getShortTitle(bookStatisticList[pos].lesson)}"
                //切换选择显示
                wordInfoVM.bookStatistic.value = bookStatisticList[pos]
                // The chosen row becomes both bookStatistic and lesson, then is uploaded so the
                // choice is restored by getCommonCatch next time.
                wordInfoVM.lesson.value = toLessonModel(bookStatisticList[pos])
                //保存当前选择的课时
                saveCommonCatch(wordInfoVM.lesson.value!!)
            }
            // Dismiss resets the arrow icon; the before-show callback flips it to 180 degrees and
            // returns true.
            filterPopup!!.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    vb.ivTag.rotation = 0f
                }
            })
            filterPopup?.setOnBeforeShowCallback { _, _, _ ->
                vb.ivTag.rotation = 180f
                true
            }
            filterPopup!!.selectPosition(mCurrentPos)
        }
        filterPopup?.let {
            // Passing the popup's own selectedPosition keeps the last picked row highlighted
            // across shows.
            it.setData(filterData, it.selectedPosition)
            it.setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            it.showPopupWindow(vb.tvAllSelect)
        }
    }


    /**
     * 检查当前课时是否还在列表中
     */
    private fun isCurrentLessonInList(): Boolean {
        // Matches by lessonId when the lesson has one, otherwise by unitId alone; e.g. a cached
        // lesson with empty lessonId and unitId "u2" counts as present if any row has unit "u2".
        if (wordInfoVM.lesson.value!!.lessonId.isNotEmpty()) {
            for (word in bookStatisticList) {
                if (wordInfoVM.lesson.value!!.lessonId == word.lessonId) {
                    return true
                }
            }
        } else {
            for (word in bookStatisticList) {
                if (wordInfoVM.lesson.value!!.unitId == word.unitId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 选择当前课时
     */
    private fun selectCurrentLesson() {
        // With a lessonId both lesson and unit must match; without it the unit alone decides. The
        // loop has no break, so the last matching row wins, e.g. three rows in unit "u2" select
        // the third. With no match, mCurrentPos and bookStatistic keep their earlier values.
        if (wordInfoVM.lesson.value!!.lessonId.isNotEmpty()) {
            for ((index, book) in bookStatisticList.withIndex()) {
                if (wordInfoVM.lesson.value!!.lessonId == book.lessonId && wordInfoVM.lesson.value!!.unitId == book.unitId) {
                    mCurrentPos = index
                    wordInfoVM.bookStatistic.value = bookStatisticList[mCurrentPos]
                }
            }
        } else {
            for ((index, book) in bookStatisticList.withIndex()) {
                if (wordInfoVM.lesson.value!!.unitId == book.unitId) {
                    mCurrentPos = index
                    wordInfoVM.bookStatistic.value = bookStatisticList[mCurrentPos]
                }
            }
        }
    }

    /**
     * 保存当前选择的课时
     */
    private fun saveCommonCatch(model: BookLessonModel) {
        // A second choice made while an upload is still running replaces that upload.
        saveCatchJob?.cancel()
        // Sends the whole lesson model, including its typeSelectList, as the saved choice.
        saveCatchJob = viewLifecycleOwner.lifecycleScope.launchSafely({
            WordApi.uploadBookLesson(model)
        }, { ex ->
            ex.handleError()
        }, onComplete = {})
    }


    /**
     * 提交答案
     */
    private var submitDisposable: Disposable? = null
    /**
     * Sends every locally cached answer for the current book, unit and lesson as a final
     * submission.
     */
    private fun submitAnswer(answerBean: WordAnswerModel, answerTime: Int, uniqueKey: String) {
        if (submitDisposable.isBusy()) return
        // Unit, lesson and sort come from bookStatistic, so it must be set before this runs.
        submitDisposable = MkHttp.postForm(WordWebPath.submitAnswerUrl())
            .addParam("answerJson", answerBean.answerInfoModelList.toJson())
            .addParam("bookId", wordInfoVM.bookInfo.value!!.book_id)
            .addParam("unitId", wordInfoVM.bookStatistic.value!!.unitId)
            .addParam("lessonId", wordInfoVM.bookStatistic.value!!.lessonId)
            .addParam("studentName", StuUserHelper.getStudentName())
            .addParam("studentId", StuUserHelper.getStudentId())
            .addParam("answerTime", answerTime)
            .addParam("isSubmit", 1)
            .addParam("classId", StuUserHelper.getClassId())
            .addParam("sort", wordInfoVM.bookStatistic.value?.sort)
            .addParam("origin", 1)
            .asResponse(Any::class.java)
            .compose(RxTransformer.switchSchedulers())
            .life(this)
            .subscribe({ _ ->
                // 提交成功后删除本地缓存
                WordCacheHelper.clearWordAnswer(uniqueKey)
                // 跳转对应答卷
                _mActivity.start(WordReportFragment.newInstance(true, wordInfoVM.bookStatistic.value!!.unitId, wordInfoVM.bookStatistic.value!!.lessonId, false))
            }, { ex ->
                ex.handleError()
            })
    }


    /**
     * 上报学生答卷数据
     */
    private var lessonReportDisposable: Disposable? = null
    /**
     * Asks the server to build the lesson report when no questions are left but the local cache
     * does not hold every answer.
     */
    private fun createStuUnitLessonReport(answerTime: Int) {
        if (lessonReportDisposable.isBusy()) return
        lessonReportDisposable = MkHttp.get(WordWebPath.createStuUnitLessonReportUrl())
            .addParam("lessonId", wordInfoVM.bookStatistic.value!!.lessonId)
            .addParam("unitId", wordInfoVM.bookStatistic.value!!.unitId)
            .addParam("studentName", StuUserHelper.getStudentName())
            .addParam("studentId", StuUserHelper.getStudentId())
            .addParam("answerTime", answerTime)
            .addParam("bookId", wordInfoVM.bookInfo.value!!.book_id)
            .addParam("classId", StuUserHelper.getClassId())
            .addParam("sort", wordInfoVM.bookStatistic.value!!.sort)
            .asResponse(Any::class.java)
            .compose(RxTransformer.switchSchedulers())
            .life(this)
            .subscribe({ _ ->
                // 跳转对应答卷
                _mActivity.start(WordReportFragment.newInstance(true, wordInfoVM.bookStatistic.value!!.unitId, wordInfoVM.bookStatistic.value!!.lessonId, false))
            }, { ex ->
                ex.handleError()
            })
    }

    /**
     * 转成课时模型
     */
    private fun toLessonModel(model: BookStatisticModel): BookLessonModel {
        // Copies lesson identity from the statistics row and adds the current book id and the
        // question-type selection from indexList.
        val lessonModel = BookLessonModel()
        lessonModel.lessonId = model.lessonId
        lessonModel.lesson = model.lesson
        lessonModel.unitId = model.unitId
        lessonModel.unitName = model.unitName
        lessonModel.bookId = wordInfoVM.bookInfo.value!!.book_id
        lessonModel.typeSelectList = wordInfoVM.indexList
        return lessonModel
    }

    /**
     * 获取最近保存选择
     */
    @SuppressLint("SetTextI18n")
    private fun getCommonCatch() {
        // Returns early while the previous request is still held as busy.
        if (commonCatchDisposable.isBusy()) return
        commonCatchDisposable = MkHttp.get(WordWebPath.getCommonCatchUrl())
            .addParam("uId", UserManager.getUserId())
            .addParam("appType", "602")
            .asResponse(CommonCacheModel::class.java)
            .compose(RxTransformer.switchSchedulers())
            .life(this)
            .subscribe({ m ->
                var isCommonCatch = false
                // Without a selected book the cache is ignored and the list loads with its first
                // row.
                if (wordInfoVM.bookInfo.value != null) {
                    if (!TextUtils.isEmpty(m?.catch_list)) {
                        // The saved choice is stored as JSON text and parsed into a
                        // BookLessonModel.
                        val lesson = GsonUtil.jsonToBean(m!!.catch_list, BookLessonModel::class.java)
                        if (!TextUtils.isEmpty(lesson?.bookId)) {
                            // Only a choice saved for the current book restores the lesson; the
                            // question-type selection is restored even when the saved book
                            // differs.
                            if (lesson?.bookId == wordInfoVM.bookInfo.value!!.book_id) {
                                isCommonCatch = true
                                wordInfoVM.lesson.value = lesson
                            }
                            if (lesson != null) {
                                wordInfoVM.indexList = lesson.typeSelectList
                            }
                        }
                    }
                }
                // Runs on every success, so the lesson list always loads after the cache is read.
                loadStuBookList(isCommonCatch)
            }, { ex ->
                ex.handleError()
            })
    }

    /**
     * Clicks are routed by view id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            Id.tv_start -> {//开始练习
                if (wordInfoVM.bookInfo.value == null) {
                    ToastUtils.showToast("请先选择课本")
                    return
                }
                if (wordInfoVM.bookStatistic.value == null) return
                // The cache key joins student, book, unit and lesson ids with underscores, e.g.
                // "7_b1_u2_l3", so each lesson keeps its own saved answers and time.
                val uniqueKey = "${StuUserHelper.getStudentId()}_${wordInfoVM.bookInfo.value!!.book_id}_${wordInfoVM.bookStatistic.value!!.unitId}_${wordInfoVM.bookStatistic.value!!.lessonId}"
                val answerTime = WordPrefs.getAnswerTime(uniqueKey)
                // Without cached answers an empty model is used, so the count check below sees
                // zero answers.
                val answerBean = WordCacheHelper.getWordAnswer(uniqueKey) ?: WordAnswerModel()
                // Anything other than 0 is treated as submitted and opens the report.
                if (wordInfoVM.bookStatistic.value?.isSubmit == 0) {//未提交
                    if (wordInfoVM.bookStatistic.value!!.questionTypes.isNotEmpty()) {
                        // Submits only when the cache holds exactly questionCount answers, e.g. 20
                        // of 20; 19 of 20 falls through to the left-count check.
                        if (answerBean.answerInfoModelList.size > 0 && answerBean.answerInfoModelList.size == wordInfoVM.bookStatistic.value!!.questionCount) {
                            submitAnswer(answerBean, answerTime, uniqueKey)
                        } else {
                            if (wordInfoVM.bookStatistic.value!!.leftCount == 0) {
                                createStuUnitLessonReport(answerTime)
                            } else {//继续做题
                                _mActivity.start(StudyListFragment.newInstance(1))
                            }
                        }
                    } else {
                        // A lesson with no question types chosen yet opens the type picker instead
                        // of practice.
                        WordTypeSelectDialog(requireContext(), _mActivity, wordInfoVM.bookStatistic.value!!, false, false).showPopupWindow()
                    }
                } else {
                    //跳转对应答卷
                    _mActivity.start(WordReportFragment.newInstance(true, wordInfoVM.bookStatistic.value!!.unitId, wordInfoVM.bookStatistic.value!!.lessonId, false))
                }
            }

            Id.cl_word_competition -> {
                _mActivity.start(WordCompetitionFragment.newInstance())
            }

            Id.cl_word_report -> {
                if (wordInfoVM.bookInfo.value == null) {
                    ToastUtils.showToast("请先选择课本")
                    return
                }
                _mActivity.start(UnitSelectionFragment.newInstance())
            }

            Id.ll_select_unit -> {//弹出筛选
                showFilterPop()
            }

            else -> {}
        }
    }

}
