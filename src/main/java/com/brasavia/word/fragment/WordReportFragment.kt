/*
 * Shows a word-study report: a score header and a list of per-word results, fetched by one of
 * three requests picked from the fragment arguments. newInstance packs the arguments into a
 * Bundle, and the properties read them lazily through getValueNonNull. initViews sets which header
 * views are visible and creates the adapter, and onInitData then starts the matching request.
 * Every load path sends its result through applyReport, fills the adapter, and shows the empty
 * view when no words come back. The exam request reads homeWork, which initViews parses from the
 * COMPETITION argument, so it depends on initViews having run first.
 */
package com.brasavia.word.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import viewbinding.ViewBindingDelegate
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.word.R
import com.brasavia.word.adapter.WordReportAdapter
import com.brasavia.word.databinding.FragmentWordReportBinding
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WordPrefs
import com.brasavia.word.model.BookStatisticModel
import com.brasavia.word.model.ReportInfoModel
import com.brasavia.word.model.ReportModel
import com.brasavia.word.model.WordHomeWork
import com.brasavia.word.pop.TopPopup
import com.brasavia.word.pop.WordTypeSelectDialog
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.JobGuard
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.RequestGuard
import com.drabelia.mkbase.ext.launchCatching
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import kotlinx.coroutines.Job
import razerdp.basepopup.BasePopupWindow
import app.word.api.ApiUrls
import app.word.api.WordApi
import wordutil.TimeFormatter

class WordReportFragment : BaseFragment(R.layout.fragment_word_report), View.OnClickListener {
    /**
     * Each key here matches one that newInstance writes. The value is read from the arguments on
     * first access, not at construction.
     */
    private val isContinue: Boolean by getValueNonNull("IS_CONTINUE", false)
    private val unitId: String by getValueNonNull("UNIT_ID", "")
    private val lessonId: String by getValueNonNull("LESSON_ID", "")
    /**
     * Scoped to the activity, so bookInfo and bookStatistic set elsewhere in the same activity are
     * visible here.
     */
    private val wordInfoViewModel by activityViewModels<WordInfoVM>()

    private val isMany: Boolean by getValueNonNull("IS_MANY", false)
    private val isCompetition: Boolean by getValueNonNull("IS_COMPETITION", false)

    private val competition: String by getValueNonNull("COMPETITION", "")

    /**
     * 0 selects the lesson or competition report paths, and any other value selects the homework
     * report for shwId. It is also handed to the adapter as its mode.
     */
    private val originType: Int by getValueNonNull("ORIGINTYPE", 0)

    private val shwId: String by getValueNonNull("SHWID", "")

    private lateinit var mAdapter: WordReportAdapter
    private val binding: FragmentWordReportBinding by ViewBindingDelegate(FragmentWordReportBinding::class.java, this)

    /**
     * Replaced in initViews when the COMPETITION argument is non-empty. Its stuId and id are the
     * parameters of the exam report request.
     */
    private var homeWork = WordHomeWork()
    /**
     * Only loadLessonStatistic assigns it. Until that request succeeds, "study again" copies unit
     * and lesson fields from a default model.
     */
    private var reportInfo = ReportInfoModel()

    /**
     * Passed to the popup as the selected index. Nothing in this class changes it, so index 0
     * ("我的报告", type 1) starts selected.
     */
    private var curReportMode = 0
    /**
     * Shared by the next-unit request and the lesson statistic request, so while one is running
     * the guard also blocks the other.
     */
    private var nextUnitDisposable: Disposable? = null
    private var examReportDisposable: Disposable? = null
    private var workReportJob: Job? = null

    /**
     * Created on first use, which happens in the isMany branch of initViews. Picking index 1 maps
     * through list to value "0" and reloads the lesson statistic with type 0.
     */
    private val popupWindow by lazy {
        // Each entry carries the report type it loads: 1 my report, 0 my first report.
        TopPopup<ReportModel>(requireContext()) { index -> loadLessonStatistic(list[index].value.toInt()) }
            .apply { setOnDismissListener(DismissListener()) }
    }


    /**
     * Filled only in the isMany branch of initViews, in the same order the popup indexes it.
     */
    private val list = java.util.ArrayList<ReportModel>()

    /** Lazily reads a fragment argument, falling back to [default] when it is absent or of another type. */
    private inline fun <reified T : Any> getValueNonNull(key: String, default: T?): Lazy<T> = lazy {
        val value = arguments?.get(key)
        // The reified check means a stored value of another type also falls back. For example, a
        // String under a key read as Int yields the default.
        val result: T? = if (value is T) value else default
        // Throws only when both the argument and the default are null. Every property here passes
        // a non-null default, so it cannot throw for them.
        requireNotNull(result) { key }
    }

    /**
     * originType 0 with isCompetition loads the exam report. originType 0 without it loads the
     * lesson statistic with type 1. Any other originType loads the homework report.
     */
    override fun onInitData() {
        super.onInitData()
        if (originType == 0) {
            if (isCompetition) {
                loadStuWordExamReport()
            } else {
                loadLessonStatistic(1)
            }
        } else {
            loadWorkReport()
        }
    }

    override fun initViews() {
        // Switches the progress colour to the header colour. onDestroy switches it back to the
        // background colour unless isContinue is set.
        WordPrefs.updateProgress(DimenExt.color(R.color.header_color))
        if (competition.isNotEmpty()) {
            // The !! throws if the JSON parses to null. The resulting model supplies stuId and id
            // to loadStuWordExamReport.
            homeWork = GsonUtil.fromJson(competition, WordHomeWork::class.java)!!
        }
        binding.mHeaderView.setListener(this)
        mAdapter = WordReportAdapter().apply {
            mode = originType
        }
        binding.mRefreshView.adapter = mAdapter
        binding.mRefreshView.layoutManager = LinearLayoutManager(requireContext())
        binding.tvStudyAgain.setOnClickListener(this)
        binding.tvStudyContinue.setOnClickListener(this)
        binding.llSelectReport.setOnClickListener(this)
        // These visibility branches follow the same originType and isCompetition split that
        // onInitData uses to choose a request.
        if (originType == 0) {
            binding.tvUnitName.visibility = View.VISIBLE
            if (isCompetition) {
                binding.tvStudyContinue.visibility = View.GONE
                binding.tvStudyAgain.visibility = View.GONE
                binding.llSelectReport.visibility = View.GONE
                binding.mHeaderView.setTitle("竞赛报告")
                binding.tvSectionName.visibility = View.GONE
                binding.ivSection.visibility = View.GONE
            } else {
                binding.tvStudyAgain.visibility = View.VISIBLE
                binding.tvSectionName.visibility = View.VISIBLE
                binding.ivSection.visibility = View.VISIBLE
                if (isContinue) {
                    binding.tvStudyContinue.visibility = View.VISIBLE
                    binding.llSelectReport.visibility = View.GONE
                    binding.mHeaderView.setTitle("我的报告")
                } else {
                    binding.tvStudyContinue.visibility = View.GONE
                    // With several reports, the selector replaces the header title, and the popup
                    // gets its two entries with their type values.
                    if (isMany) {
                        binding.llSelectReport.visibility = View.VISIBLE
                        binding.mHeaderView.setTitle("")
                        list.clear()
                        list.add(ReportModel("我的报告", "1"))
                        list.add(ReportModel("我的首次报告", "0"))
                        popupWindow.setItems(list, curReportMode)
                    } else {
                        binding.llSelectReport.visibility = View.GONE
                        binding.mHeaderView.setTitle("我的报告")
                    }
                }
            }
        } else {
            binding.tvUnitName.visibility = View.GONE
            binding.tvStudyContinue.visibility = View.GONE
            binding.tvStudyAgain.visibility = View.GONE
            binding.ivSection.visibility = View.GONE
            binding.tvSectionName.visibility = View.GONE
        }

    }

    private fun loadStuWordExamReport() {
        // Returns early while an earlier exam request is still running, so repeated calls do not
        // stack requests.
        if (RequestGuard.isRunning(examReportDisposable)) return
        // life(this) ties the subscription to this fragment's lifecycle.
        examReportDisposable = MkHttp.get(ApiUrls.getStuWordExamReport())
            .add("stuId", homeWork.stuId)
            .add("stuExamId", homeWork.id)
            .asClass(ReportInfoModel::class.java)
            .compose(RxSchedulers.switchSchedulers())
            .life(this)
            .subscribe({
                applyReport(it)
                mAdapter.replaceData(it.wordList)
                binding.clEmpty.visibility =
                    if (it.wordList.isNotEmpty()) View.GONE else View.VISIBLE
            }, { ErrorToast.show(it) })
    }

    private fun loadWorkReport() {
        if (JobGuard.isRunning(workReportJob)) return
        workReportJob = lifecycleScope.launchCatching({
            var info = WordApi.getReportInfo(shwId)
            // Homework reports without a modified date show the submit time in the submit-time
            // label instead.
            if (info.dateModified.isEmpty() && info.submitTime.isNotEmpty()) {
                info.dateModified = info.submitTime
            }
            applyReport(info)
            LogUtils.debug("getWorkReport", JsonHelper.toJson(info.wordList))
            mAdapter.replaceData(info.wordList)
            binding.clEmpty.visibility =
                if (info.wordList.isNotEmpty()) View.GONE else View.VISIBLE
        }, {
            LogUtils.error("getWorkReport error", it.toString())
            ErrorToast.show(it)
        })
    }


    /**
     * A competition report shows its title and correct/total questions. Any other report shows the
     * book name at 16sp over the trimmed unit name at 14sp, plus the lesson short title and
     * passed/total words.
     */
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun applyReport(report: ReportInfoModel) {
        if (isCompetition) {
            SpanUtils.with(binding.tvUnitName).append(report.title)
                .setFontSize(DimenExt.dimen(R.dimen.sp_16)).create()
            binding.tvRecord.text = "${report.correctCount}/${report.totalQuestion}"
        } else {
            SpanUtils.with(binding.tvUnitName).append(report.bookName)
                .setFontSize(DimenExt.dimen(R.dimen.sp_16)).append("\n")
                .append(WordPrefs.trimTitle(report.unitName))
                .setFontSize(DimenExt.dimen(R.dimen.sp_14)).create()
            binding.tvSectionName.text = WordPrefs.getShortTitle(report.lesson)
            binding.tvRecord.text = "${report.wordPassCount}/${report.wordCount}"
        }
        // With pattern "0.#" a score of 90.0 prints "90" and 92.5 prints "92.5", keeping at most
        // one decimal.
        val format = DecimalFormat("0.#")
        format.isDecimalSeparatorAlwaysShown = false
        val s = format.format(report.score.toFloat())
        // An empty full score is shown as "100" without parsing.
        val full = if (report.fullScore.isEmpty()) "100" else format.format(report.fullScore.toFloat())
        // An empty duration is formatted as 0 rather than parsed.
        val time = if (report.timeLong.isEmpty()){
            TimeFormatter.format(0)
        } else{
            TimeFormatter.format(report.timeLong.toInt())
        }
        binding.tvTime.text = time
        binding.tvTimeSubmit.text = "提交时间：${report.dateModified}"
        binding.tvScore.text = s
        binding.tvAllScore.text = "满分: ${full}分"
    }

    /**
     * Sends book, student, unit and lesson ids, taking the unit and lesson from the shared
     * bookStatistic. An empty unitId in the reply means there is no next unit. Otherwise the reply
     * either carries question types or opens the type selection dialog.
     */
    private fun loadStuBookNextUnitLesson() {
        if (RequestGuard.isRunning(nextUnitDisposable)) return
        nextUnitDisposable = MkHttp.get(ApiUrls.getStuBookNextUnitLesson())
            .add(
                "bookId",
                wordInfoViewModel.bookInfo.value?.book_id
            ).add("studentId", StuUserHelper.getStudentId())
            .add("unitId", wordInfoViewModel.bookStatistic.value?.unitId)
            .add("lessonId", wordInfoViewModel.bookStatistic.value?.lessonId)
            .asClass(BookStatisticModel::class.java)
            .compose(RxSchedulers.switchSchedulers())
            .life(this)
            .subscribe({
                if (it.unitId.isEmpty()) {
                    ToastUtils.show("当前已无下一单元，请重新选择")
                } else {
                    if (it.questionTypes.isNotEmpty()) {
                        // Stored in the shared view model before moving on, so the new unit and
                        // lesson replace the previous statistic.
                        wordInfoViewModel.bookStatistic.value = it
                        _mActivity.x(StudyListFragment.newInstance(1))
                    } else {
                        // 没有选中的题型显示选择界面
                        WordTypeSelectDialog(requireContext(), _mActivity, it, isAgain = false, isSecondary = true).z0()
                    }
                }
            }, { ErrorToast.show(it) })
    }


    /**
     * type 1 asks for the latest report and 0 for the first one. bookInfo must already hold a
     * value, or the !! throws before the request is built. On success the result is also kept in
     * reportInfo for "study again".
     */
    private fun loadLessonStatistic(type: Int) {
        if (RequestGuard.isRunning(nextUnitDisposable)) return
        nextUnitDisposable = MkHttp.get(ApiUrls.getStuLessonStatistic())
            .add(
                "bookId",
                wordInfoViewModel.bookInfo.value!!.book_id
            ).add("studentId", StuUserHelper.getStudentId())
            .add("unitId", unitId)
            .add("lessonId", lessonId)
            .add("type", type)
            .asClass(ReportInfoModel::class.java)
            .compose(RxSchedulers.switchSchedulers())
            .life(this)
            .subscribe({
                applyReport(it)
                mAdapter.replaceData(it.wordList)
                binding.clEmpty.visibility =
                    if (it.wordList.isNotEmpty()) View.GONE else View.VISIBLE
                reportInfo = it
            }, { ErrorToast.show(it) })
    }

    /**
     * Returning true marks the back press as handled in both branches.
     */
    override fun onBackPressed(): Boolean {
        if (isContinue)
            this.N(WordMainFragment::class.java, false)
        else
            _mActivity.a()
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                if (isContinue) {
                    if (D(StudyListFragment::class.java) != null) {
                        this.N(WordMainFragment::class.java, false)
                    } else {
                        _mActivity.a()
                    }
                } else {
                    _mActivity.a()
                }
            }
            R.id.tv_study_continue -> {//继续学习按钮
                // 获取单元题型接口，跳转学习页面
                loadStuBookNextUnitLesson()
            }
            R.id.tv_study_again -> {//再学一遍按钮
                // Rebuilds a statistic from the last loaded lesson report. The dialog is opened
                // with isAgain = true, unlike the next-unit path.
                val statistic = BookStatisticModel()
                statistic.unitName = reportInfo.unitName
                statistic.lesson = reportInfo.lesson
                statistic.lessonId = reportInfo.lessonId
                statistic.unitId = reportInfo.unitId
                WordTypeSelectDialog(requireContext(), _mActivity, statistic, isAgain = true, isSecondary = false).z0()
            }
            R.id.ll_select_report -> {
                popupWindow.j0(binding.llSelectReport)
            }
        }
    }

    private inner class DismissListener : BasePopupWindow.OnDismissListener() {
        override fun onDismiss() {
            // Puts the selector arrow back to 0 degrees whenever the popup closes.
            binding.ivSelectReport.rotation = 0f
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when isContinue is set, so that flow keeps the header colour that initViews
        // applied.
        if (!isContinue) {
            WordPrefs.updateProgress(DimenExt.color(R.color.background_word))
        }
    }

    companion object {
        /**
         * The keys written here must match those read by the properties. entity is stored under
         * COMPETITION and is expected to be WordHomeWork JSON when isCompetition is true.
         */
        fun newInstance(
            isContinue: Boolean = false,
            unitId: String = "",
            lessonId: String = "",
            isMany: Boolean = false,
            entity: String = "",
            isCompetition: Boolean = false,
            originType: Int = 0,
            shwId: String = ""
        ): WordReportFragment {
            val fragment = WordReportFragment()
            val bundle = Bundle()
            bundle.putBoolean("IS_CONTINUE", isContinue)
            bundle.putString("UNIT_ID", unitId)
            bundle.putString("LESSON_ID", lessonId)
            bundle.putBoolean("IS_MANY", isMany)
            bundle.putString("COMPETITION", entity)
            bundle.putBoolean("IS_COMPETITION", isCompetition)
            bundle.putInt("ORIGINTYPE", originType)
            bundle.putString("SHWID", shwId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
