/*
 * Lets the student pick question types for one lesson of a unit and then starts a word task for
 * it. The four fixed types are built in initTypeList and pre-selected from indexList in the shared
 * WordInfoVM. Each tap toggles both the row and that list, so the choice is kept in the view
 * model. Confirming checks that at least one type is chosen, saves the lesson and types to the
 * common cache, puts the statistics model into the view model, resets the first-answer time when
 * retrying, then requests the task. A successful response copies the counts into the shared
 * statistics and opens the study list.
 */
package com.brasavia.word.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.word.api.ApiUrls
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.word.adapter.WordTypeAdapter
import com.brasavia.word.fragment.StudyListFragment
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WordPrefs
import com.brasavia.word.model.BookLessonModel
import com.brasavia.word.model.BookStatisticModel
import com.brasavia.word.model.WordTaskModel
import com.brasavia.word.model.WordTypeBean
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.RequestGuard
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.zalrotro.fragmentation.SupportActivity
import io.reactivex.disposables.Disposable
import razerdp.basepopup.BasePopupWindow
import app.res.ColorRes
import res.Dimen
import app.res.Id
import app.res.Layout
import rx.RxTransformers

/**
 * 说明：题型选择
 */
@SuppressLint("SetTextI18n")
class WordTypeSelectDialog(
    context: Context,
    private val mActivity: SupportActivity,
    private val bean: BookStatisticModel,
    private val isAgain: Boolean,
    private val isSecondary: Boolean
) : BasePopupWindow(context), View.OnClickListener {

    private var startTaskDisposable: Disposable? = null

    private var saveDisposable: Disposable? = null

    //领域间共享ViewModel
    private val wordInfoVM by lazy {
        // The dialog's context must be a ViewModelStoreOwner, so the dialog gets the same
        // WordInfoVM instance as the other screens of that owner; any other context makes the cast
        // throw.
        ViewModelProvider(context as ViewModelStoreOwner).get(WordInfoVM::class.java)
    }

    private var typeAdapter: WordTypeAdapter = WordTypeAdapter()

    private var typeList: RecyclerView? = null

    init {
        e0(Gravity.CENTER)
        findViewById<TextView>(Id.tv_cancle).setOnClickListener(this)
        findViewById<TextView>(Id.tv_sure).setOnClickListener(this)
        val tvTitle = findViewById<TextView>(Id.tv_learn_title)
        val tvMessage = findViewById<TextView>(Id.tv_learn_message)
        typeList = findViewById(Id.rv_type_list)
        val title = WordPrefs.trimTitle(bean.unitName)
        val lesson = WordPrefs.getShortTitle(bean.lesson)
        // A retry shows a title starting with "再战一次" and a bold warning that earlier data will be
        // cleared; otherwise the message shows the word count in a highlight color.
        if (isAgain) {
            tvTitle.text = "再战一次$title  $lesson"
            SpanUtils.with(tvMessage).append("之前的数据会被清空哦！")
                .setFontSize(DimenExt.getDimen(Dimen.dp_19)).setForegroundColor(DimenExt.getColor(ColorRes.text_black_3)).setBold()
                .create()
        } else {
            tvTitle.text = "$title  $lesson"
            SpanUtils.with(tvMessage).append("共").append(bean.wordCount.toString()).setForegroundColor(DimenExt.parseColor("#0dceb6"))
                .append("个单词，加油！")
                .create()
        }
        initTypeList()
    }

    private fun studentStartWordTask() {
        // Ignores repeat taps on confirm while a start request is still running.
        if (RequestGuard.isRunning(startTaskDisposable)) {
            return
        }
        var list = ArrayList<Int>()
        // The cast requires indexList to be an ArrayList, and list is the same object, not a copy.
        list = wordInfoVM.indexList as ArrayList<Int>
        if (list.isEmpty()) {
            ToastUtils.show("请先选择题型")
            return
        }
        // Starts the cache save without waiting for it; if it fails, only a toast appears and the
        // task request still goes out.
        saveCommonCatch()
        // Set before the request so the success handler can write the new counts onto this same
        // object.
        wordInfoVM.bookStatistic.value = bean
        // The key joins student, book, unit and lesson ids, for example 12_5_3_9; a retry writes 0
        // under it and reads it back only for the log.
        if (isAgain) {
            //清除首次答题记录
            WordPrefs.saveAnswerTime(
                "${StuUserHelper.studentId()}_${wordInfoVM.bookInfo.value?.book_id}_${bean.unitId}_${bean.lessonId}",
                0
            )
            val time =
                WordPrefs.getAnswerTime("${StuUserHelper.studentId()}_${wordInfoVM.bookInfo.value?.book_id}_${bean.unitId}_${bean.lessonId}")
            LogUtils.e("again getTime", time)
        }
        // quesTypes is the JSON array of the chosen type ids, for example [1,3], and type is 2 for
        // a retry and 1 for a first attempt.
        startTaskDisposable = MkHttp.get(ApiUrls.studentStartWordTask())
            .addParam("studentId", StuUserHelper.studentId())
            .addParam("bookId", wordInfoVM.bookInfo.value?.book_id)
            .addParam("unitId", bean.unitId)
            .addParam("lessonId", bean.lessonId)
            .addParam("quesTypes", JsonHelper.toJson(list))
            .addParam("type", if (isAgain) 2 else 1)
            .asResponse<WordTaskModel>(WordTaskModel::class.java)
            .compose(RxSchedulers.applySchedulers())
            .observeOn(RxTransformers.transformer())
            .subscribe({
                // Unless bookStatistic was replaced in the meantime, these writes land on bean and
                // put the server's counts into it.
                wordInfoVM.bookStatistic.value?.wordCount = it.wordCount
                wordInfoVM.bookStatistic.value?.learnedCount = it.learnedCount
                wordInfoVM.bookStatistic.value?.questionCount = it.questionCount
                wordInfoVM.bookStatistic.value?.leftCount = it.leftCount
                wordInfoVM.bookStatistic.value?.sort = it.sort
                mActivity.x(
                    StudyListFragment.newInstance(1)
                )
                // The dialog closes only on success; on error it stays open with a toast, so the
                // student can confirm again.
                dismiss()
            }) {
                ErrorToast.show(it)
            }
    }

    private fun toggleType(item: WordTypeBean) {
        // Flips the row's flag and keeps indexList matching it; the contains checks stop an id
        // from being added twice or removed when absent.
        if (item.isSelect) {
            item.isSelect = false
            if (wordInfoVM.indexList.contains(item.queTypeId)) {
                wordInfoVM.indexList.remove(item.queTypeId)
            }
        } else {
            item.isSelect = true
            if (!wordInfoVM.indexList.contains(item.queTypeId)) {
                wordInfoVM.indexList.add(item.queTypeId)
            }
        }
        // Redraws every row, although only one item's flag changed.
        typeAdapter.notifyDataSetChanged()
    }


    private fun initTypeList() {
        val list = ArrayList<WordTypeBean>()
        val bean1 = WordTypeBean()
        bean1.isSelect = false
        bean1.queTypeId = 1
        bean1.title = "英文选义"
        list.add(bean1)
        val bean2 = WordTypeBean()
        bean2.isSelect = false
        bean2.queTypeId = 2
        bean2.title = "中文选词"
        list.add(bean2)

        val bean3 = WordTypeBean()
        bean3.isSelect = false
        bean3.queTypeId = 3
        bean3.title = "听音选义"
        list.add(bean3)
        val bean4 = WordTypeBean()
        bean4.isSelect = false
        bean4.queTypeId = 4
        bean4.title = "全拼默写"
        list.add(bean4)

        // Restores an earlier choice from the view model, so reopening the dialog shows the
        // previously chosen types as selected.
        for (item in list) {
            if (wordInfoVM.indexList.contains(item.queTypeId)) {
                item.isSelect = true
            }
        }
        typeAdapter.replaceData(list)
        // Two columns, so the four types appear as a 2x2 grid.
        typeList?.layoutManager = GridLayoutManager(context, 2)
        typeList?.adapter = typeAdapter
        typeAdapter.setOnItemClickListener { _, _, position ->
            typeAdapter.getItem(position)?.let {
                toggleType(it)
            }
        }
    }

    private fun saveCommonCatch() {
        // Skips the save while an earlier save is still in flight.
        if (RequestGuard.isRunning(saveDisposable)) {
            return
        }
        val bookLesson = BookLessonModel()
        bookLesson.lessonId = bean.lessonId
        bookLesson.lesson = bean.lesson
        bookLesson.unitId = bean.unitId
        bookLesson.unitName = bean.unitName
        // Throws if bookInfo has no value, even though studentStartWordTask reads book_id
        // null-safely.
        bookLesson.bookId = wordInfoVM.bookInfo.value!!.book_id
        // Holds the live selection list, which is turned into JSON at the moment of the call
        // below.
        bookLesson.typeSelectList = wordInfoVM.indexList
        saveDisposable = MkHttp.get(ApiUrls.saveCommonCache())
            .addParam("uId", StuUserHelper.studentId())
            .addParam("appType", "602")
            .addParam("catchList", JsonHelper.toJson(bookLesson))
            .asResponse<Any>(Any::class.java)
            .compose(RxSchedulers.applySchedulers())
            .observeOn(RxTransformers.transformer())
            .subscribe({}) { ErrorToast.show(it) }
    }

    override fun onClick(v: View) {
        when (v.id) {
            Id.tv_sure -> studentStartWordTask()
            Id.tv_cancle -> {
                // Disposing the pending start request means its success handler cannot open the
                // study list after the dialog was cancelled.
                startTaskDisposable?.dispose()
                dismiss()
            }
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(Layout.dialog_type_select)
    }

    fun showDialog() {
        super.showPopupWindow()
    }
}
