/*
 * Popup where the user toggles question types and starts a word task for the lesson in
 * statisticModel. The chosen type ids live in the activity-scoped WordInfoVM.indexList, as 1 for
 * the English row, 2 Chinese, 3 voice and 4 spell, and they feed both a cache save and the
 * start-task request. activity and statisticModel must be assigned before viewModel or either
 * request is used. On a successful start the returned counts are copied into
 * viewModel.bookStatistic, StudyListFragment.newInstance(1) is passed to activity.x and the popup
 * closes.
 */
package com.brasavia.word.pop

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.word.api.ApiUrls
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.word.R
import com.brasavia.word.fragment.StudyListFragment
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WordPrefs
import com.brasavia.word.model.BookLessonModel
import com.brasavia.word.model.BookStatisticModel
import com.brasavia.word.model.WordTaskModel
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.isBusy
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.zalrotro.fragmentation.SupportActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import razerdp.basepopup.BasePopupWindow

@SuppressLint("SetTextI18n")
class BeginQuesDialog protected constructor() : BasePopupWindow(null, 0, 0, 0), View.OnClickListener {

    /**
     * lateinit: reading either field before it is assigned throws
     * UninitializedPropertyAccessException, and viewModel depends on activity.
     */
    private lateinit var activity: SupportActivity
    private lateinit var statisticModel: BookStatisticModel
    private var isAgain: Boolean = false

    private var startTaskDisposable: Disposable? = null
    private var saveCatchDisposable: Disposable? = null
    private var chineseIcon: ImageView? = null
    private var voiceIcon: ImageView? = null
    private var spellIcon: ImageView? = null
    private var englishIcon: ImageView? = null

    /**
     * Built on first access from the activity, so other screens using the same activity share this
     * WordInfoVM and its indexList.
     */
    private val viewModel by lazy { ViewModelProvider(activity)[WordInfoVM::class.java] }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.dialog_begin_ques)
    }

    /**
     * 选中状态
     */
    fun updateSelectIcon(s: Int, iv: ImageView?) {
        // Any s other than 1, including the 0 that onClick passes, shows the unselected icon; a
        // null iv makes the call do nothing.
        if (s == 1) {
            iv?.setImageResource(R.drawable.icon_ques_choosed)
        } else {
            iv?.setImageResource(R.drawable.icon_choose)
        }
    }

    private fun saveCommonCatch() {
        // Skips while the previous save subscription reports busy, so a repeated tap does not
        // queue a second save.
        if (saveCatchDisposable.isBusy()) return
        saveCatchDisposable = MkHttp.post(ApiUrls.saveCommonCatchUrl())
                .add("uId", StuUserHelper.getUid())
                .add("appType", "602")
                .add("catchList", JsonHelper.json(BookLessonModel().apply {
                    lessonId = statisticModel.lessonId
                    lesson = statisticModel.lesson
                    unitId = statisticModel.unitId
                    unitName = statisticModel.unitName
                    // The !! throws if bookInfo holds no value, unlike the start request, which
                    // sends the ?. result.
                    bookId = viewModel.bookInfo.value!!.book_id
                    typeSelectList = viewModel.indexList
                }))
                .loadEntity(Any::class.java)
                .compose(RxSchedulers.transformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { ErrorToast.showError(it) })
    }

    /**
     * 开始练习
     */
    private fun studentStartWordTask() {
        if (startTaskDisposable.isBusy()) return

        // Copies indexList, so later toggles do not change the list serialised into quesTypes.
        val quesTypeIds = arrayListOf<Int>()
        quesTypeIds.addAll(viewModel.indexList)
        if (quesTypeIds.isEmpty()) {
            ToastUtils.show("请先选择题型")
            return
        }
        // Fired without waiting; the task request below goes out whether or not the save succeeds.
        saveCommonCatch()

        // Published before the request so the success handler below updates this same object
        // through bookStatistic.value.
        viewModel.bookStatistic.value = statisticModel

        if (isAgain) {
            // The key joins uid, book, unit and lesson with underscores, e.g. uid 7, book b1, unit
            // u2, lesson l3 gives "7_b1_u2_l3"; a missing bookInfo value puts the text null in
            // that slot. Only a repeat run resets the stored time to 0.
            WordPrefs.saveAnswerTime("${StuUserHelper.getUid()}_${viewModel.bookInfo.value?.book_id}_${statisticModel.unitId}_${statisticModel.lessonId}", 0)
            LogUtils.debug("again getTime", WordPrefs.getAnswerTime("${StuUserHelper.getUid()}_${viewModel.bookInfo.value?.book_id}_${statisticModel.unitId}_${statisticModel.lessonId}"))
        }

        // type is 2 for a repeat run and 1 otherwise. On success, wordCount, learnedCount,
        // questionCount, leftCount and sort are copied from WordTaskModel into bookStatistic.
        // Results are observed on the main thread, where LiveData.value may be set.
        startTaskDisposable = MkHttp.post(ApiUrls.startWordTaskUrl())
                .add("studentId", StuUserHelper.getUid())
                .add("bookId", viewModel.bookInfo.value?.book_id)
                .add("unitId", statisticModel.unitId)
                .add("lessonId", statisticModel.lessonId)
                .add("quesTypes", JsonHelper.json(quesTypeIds))
                .add("type", if (isAgain) {
                    2
                } else {
                    1
                })
                .loadEntity(WordTaskModel::class.java)
                .compose(RxSchedulers.transformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ wordTask ->
                    viewModel.bookStatistic.value?.wordCount = wordTask.wordCount
                    viewModel.bookStatistic.value?.learnedCount = wordTask.learnedCount
                    viewModel.bookStatistic.value?.questionCount = wordTask.questionCount
                    viewModel.bookStatistic.value?.leftCount = wordTask.leftCount
                    viewModel.bookStatistic.value?.sort = wordTask.sort
                    activity.x(StudyListFragment.newInstance(1))
                    dismiss()
                }, { ErrorToast.showError(it) })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_sure -> {
                studentStartWordTask()
            }
            R.id.tv_cancle -> {
                dismiss()
            }
            R.id.ll_chinese_select -> {
                // Each row toggles its id: present means remove and show the unselected icon,
                // absent means add and show the selected icon; tapping the Chinese row twice
                // leaves indexList as it was.
                if (viewModel.indexList.contains(2)) {
                    viewModel.indexList.remove(2)
                    updateSelectIcon(0, chineseIcon)
                } else {
                    viewModel.indexList.add(2)
                    updateSelectIcon(1, chineseIcon)
                }
            }
            R.id.ll_english_select -> {
                if (viewModel.indexList.contains(1)) {
                    viewModel.indexList.remove(1)
                    updateSelectIcon(0, englishIcon)
                } else {
                    viewModel.indexList.add(1)
                    updateSelectIcon(1, englishIcon)
                }
            }
            R.id.ll_voice_select -> {
                if (viewModel.indexList.contains(3)) {
                    viewModel.indexList.remove(3)
                    updateSelectIcon(0, voiceIcon)
                } else {
                    viewModel.indexList.add(3)
                    updateSelectIcon(1, voiceIcon)
                }
            }
            R.id.ll_spell_complete -> {
                if (viewModel.indexList.contains(4)) {
                    viewModel.indexList.remove(4)
                    updateSelectIcon(0, spellIcon)
                } else {
                    viewModel.indexList.add(4)
                    updateSelectIcon(1, spellIcon)
                }
            }
        }
    }
}
