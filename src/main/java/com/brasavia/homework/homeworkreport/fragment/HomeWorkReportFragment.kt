/*
 * Shows a student's homework report and, in revise mode, lets the student add photo answers and
 * submit the revision. initViews takes the ids from the high-score entity or the list bean and
 * starts the detail request. The detail callback sets the submit flag, may swap in a saved draft,
 * renders the content and then requests the per-question statistics. For the current attempt a
 * score request runs alongside it, and showTitleView draws only after both results arrive. A
 * positive repulseNum means a past attempt, which hides submitting and statistics; onClick
 * switches between the answer and situation tabs.
 */
package com.brasavia.homework.homeworkreport.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brasavia.camera.ui.TakePhotoWithCropActivity
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.user.UserManager
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.common.view.pop.TopRightPopup
import com.brasavia.homework.R
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean
import com.brasavia.homework.dohomework.uploadwrong.adapter.UploadWrongBigAdapter
import com.brasavia.homework.databinding.FragmentHomeWorkReportBinding
import com.brasavia.homework.history.pop.HwCommentDialog
import com.brasavia.homework.homeworkreport.HomeWorkHonorActivity
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity
import com.brasavia.homework.homeworkreport.adapter.AnswerAdapter
import com.brasavia.homework.homeworkreport.adapter.HomeWorkSituationAdapter
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity
import com.brasavia.homework.homeworkreport.model.AnswerModel
import com.brasavia.homework.homeworkreport.model.AnswerSectionItem
import com.brasavia.homework.homeworkreport.model.AnswerStaticModel
import com.brasavia.homework.homeworkreport.model.StuHwScoreResponse
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.brasavia.lib_microlesson.MicroLessonActivity
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.colorInt
import com.drabelia.mkbase.ext.dimenPx
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.ext.visible
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.utils.AppContext
import app.flags.DebugFlags
import app.flags.HomeworkPaths
import app.flags.ApiUrls
import app.dialog.CommonDialog
import app.talriMex.TalriMexAnswerListener
import app.talriMex.SubmitHomeWorkHelper
import razerdp.basepopup.BasePopupWindow
import app.orientation.DraftRepository
import app.orientation.ScreenOrientationManager
import viewbinding.ViewBindingDelegate
import java.util.Calendar
import java.util.Locale

/**
 * The id fields are set once in initViews from the arguments. homeWorkDetailModel and scoreBean
 * arrive later through asynchronous callbacks, so any code using !! on them depends on the detail
 * request having already succeeded.
 */
class HomeWorkReportFragment : BaseFragment(R.layout.fragment_home_work_report), View.OnClickListener {


    private var homeWorkListBean: HomeWorkListBean? = null
    private var highScoreEntity: HighScoreEntity? = null
    private var homeWorkDetailModel: HomeWorkDetailModel? = null
    private var scoreBean: StuHwScoreResponse.ScoreBean? = null
    private lateinit var homeWorkSituationAdapter: HomeWorkSituationAdapter
    private var remindView: View? = null
    /**
     * Set in the detail callback. It is passed to AnswerAdapter and also decides whether a saved
     * draft may replace the server detail.
     */
    private var submitEnabled = false//是否可提交作业
    private var fromClassRoom = false
    /**
     * Set when a statistics response is non-empty, and forced true the first time the situation
     * tab is opened, so that click shows clEmpty at most once.
     */
    private var hasStaticData = false//是否加载过状况分析数据
    /**
     * A positive value means this screen shows that past attempt. It is sent as num in the detail
     * request and turns off submitting and the statistics request.
     */
    private var repulseNum = 0//被打回次数 默认0
    /**
     * Flattened statistics rows. The same list instance is handed to the situation adapter as its
     * items and is cleared on each new response.
     */
    private var answerStaticList = arrayListOf<AnswerStaticModel>()
    /**
     * These ids stay empty strings when neither the list bean nor the high-score entity supplies
     * them, and they are still sent in that form in requests.
     */
    private var shwId = ""
    private var classId = ""
    private var workId = ""
    private var cardId = ""
    private val binding: FragmentHomeWorkReportBinding by ViewBindingDelegate(FragmentHomeWorkReportBinding::class.java, this)

    override fun onPause() {
        super.onPause()
        // Any audio started from this report stops once the fragment leaves the foreground.
        AudioPlayManager.stop()
        ImmersionBar.with(this).keyboardEnable(true).init()
    }

    override fun initViews() {
        homeWorkListBean = arguments?.getParcelable("KEY_HOMEWORK_LIST_BEAN")
        fromClassRoom = arguments?.getBoolean("KEY_FROM_CLASS_ROOM") ?: false
        highScoreEntity = arguments?.getParcelable("KEY_HOMEWORK_HIGH_SCORE_BEAN")
        repulseNum = arguments?.getInt("KEY_HOMEWORK_REPULSE_NUM") ?: 0
        // The high-score entity takes precedence over the list bean for every id. By contrast, the
        // type checks further down prefer the list bean.
        shwId = if (highScoreEntity != null) {
            highScoreEntity?.shwId ?: ""
        } else {
            homeWorkListBean?.shwId ?: ""
        }
        if (highScoreEntity != null) {
            classId = highScoreEntity?.classId ?: ""
            workId = highScoreEntity?.workId ?: ""
            cardId = highScoreEntity?.cardId ?: ""
        } else {
            classId = homeWorkListBean?.classId ?: ""
            // workTitle is held in the companion object and is shared across instances; only the
            // list-bean path assigns it, so a high-score report shows the detail's title instead.
            workTitle = homeWorkListBean?.workTitle ?: ""
            workId = homeWorkListBean?.workId ?: ""
            cardId = homeWorkListBean?.cardId ?: ""
        }
        // In classroom mode the title bar is hidden, so the header's back listener is never
        // attached.
        if (fromClassRoom) {
            findView<View>(R.id.fl_title)?.visibility = View.GONE
        } else {
            binding.mHeaderView.setListener(this)
        }
        // A retry from the no-data view reloads only the detail, not the score stats.
        binding.noDataTipView.setOnNoDataClickListener {
            getHomeWorkDetail(shwId)
        }
        binding.btnSubmit.setOnClickListener(this)
        binding.tvAnswerDetail.setOnClickListener(this)
        binding.tvAnalysisSituation.setOnClickListener(this)
        binding.tvShowAll.setOnClickListener(this)
        binding.llHistoryAnswer.setOnClickListener(this)
        // Both branches load the detail, but only the current attempt loads the score stats. The
        // history label shows the attempt count; for example, repulseNum 2 produces the
        // second-attempt text.
        if (repulseNum > 0) {
            getHomeWorkDetail(shwId)
            binding.llHistoryAnswer.visible()
            binding.tvHistoryAnswer.text = "第${repulseNum}次作答"
        } else {
            getHomeWorkDetail(shwId)
            getHomeWorkSource()
        }
        // ioToMain delivers the responses on the main thread after initViews has returned, so this
        // lateinit adapter is assigned before getAnswerStatic uses it.
        binding.llSituation.gone()
        homeWorkSituationAdapter = HomeWorkSituationAdapter(arrayListOf())
        binding.rvSituation.adapter = homeWorkSituationAdapter
        ImmersionBar.with(this).titleBar(R.id.fl_title).init()
    }

    /**
     * Only the detail is reloaded with the new id. shwId, workId, classId, cardId and repulseNum
     * keep their original values for the later statistics and score requests.
     */
    override fun onNewBundle(args: Bundle?) {
        super.onNewBundle(args)
        getHomeWorkDetail(args?.getString("HW_ID") ?: "")
    }

    /**
     * 加载答题概况
     */
    private fun getAnswerStatic() {
        // Requests per-question statistics for the current student and flattens them into display
        // rows, each with a label written into sortIndex.
        MkHttp.request(ApiUrls.getAnswerStaticUrl())
            .add("stuId", UserManager.getUserId())
            .add("workId", workId)
            .add("classId", classId)
            .add("cardId", cardId)
            .asResponseList(AnswerStaticModel::class.java).compose(RxSchedulers.ioToMain()).subscribe(fun(it: List<AnswerStaticModel>) {
                answerStaticList.clear()
                // An empty response leaves hasStaticData and the clEmpty visibility unchanged.
                if (it.isNotEmpty()) {
                    hasStaticData = true
                    binding.clEmpty.gone()
                }
                it.forEachIndexed { index, model ->
                    if (model.isCorrect == 1 && model.isPhoto == 1) {
                        // Reads the detail model, which has loaded before this request is made;
                        // when it is not firstType 3, the numbered labels below are used instead
                        // of sortName.
                        if (homeWorkDetailModel?.workInfo?.firstType == 3) {
                            model.sortIndex = model.sortName
                            answerStaticList.add(model)
                            return@forEachIndexed
                        }
                        // Labels are based on the zero-based index. For example, index 1 with
                        // bigQueSort "3" becomes "2-(3)", and with an empty bigQueSort it becomes
                        // "2".
                        if (model.bigQueSort.isNotEmpty()) {
                            model.sortIndex = "${index + 1}-(${model.bigQueSort})"
                        } else {
                            model.sortIndex = (index + 1).toString()
                        }
                        answerStaticList.add(model)
                    } else {
                        // Every model not taking the branch above that has a non-empty slist is
                        // replaced by its children, each labeled with the parent number and its
                        // sortName (index 1 with sortName "1" gives "2-1"); the parent row is not
                        // added.
                        if (model.slist.isNotEmpty()) {
                            model.slist.forEach {
                                if (homeWorkDetailModel?.workInfo?.firstType == 3) {
                                    it.sortIndex = it.sortName
                                    answerStaticList.add(it)
                                    // Returning from the lambda skips only this child, which works
                                    // like continue.
                                    return@forEach
                                }
                                it.sortIndex = "${index + 1}-${it.sortName}"
                                answerStaticList.add(it)
                            }
                        } else {
                            model.sortIndex = (index + 1).toString()
                            answerStaticList.add(model)
                        }
                    }
                }
                homeWorkSituationAdapter.items = answerStaticList
                // The show-all toggle appears only above five rows: six rows show it, five hide
                // it.
                binding.tvShowAll.setVisible(answerStaticList.size > 5)
                binding.tvShowAll.text = "查看更多 >"
            }, fun(e: Throwable) {
                // On failure the empty view is shown and the error message is toasted.
                binding.clEmpty.visible()
                ToastUtils.showShort(e.localizedMessage)
            })
    }

    /**
     * 加载作业详情（答案）
     */
    private fun getHomeWorkDetail(hwId: String) {
        // The autonomy-report endpoint is used only when the list bean has firstType 2. A
        // high-score report has no list bean and always uses the regular endpoint.
        val url = if (homeWorkListBean?.firstType == 2) {
            ApiUrls.getAutonomyReportUrl()
        } else {
            ApiUrls.getDoHomeworkUrl()
        }
        // num carries repulseNum, so the server returns the attempt this fragment was opened for.
        MkHttp.request(url)
            .add("shwId", hwId)
            .add("queryType", "2")
            .add("num", repulseNum)
            .asResponse(HomeWorkDetailModel::class.java)
            .compose(RxSchedulers.ioToMain())
            .subscribe(fun(it: HomeWorkDetailModel) {
                homeWorkDetailModel = it
                //确定可以提交的情况：改错、未订正、已批改且为当前作答
                submitEnabled = highScoreEntity == null
                        && homeWorkDetailModel?.workInfo?.isRevise == 1
                        && homeWorkDetailModel?.workInfo?.reviseState == 0
                        && homeWorkDetailModel?.workInfo?.correctState == 2
                        && repulseNum == 0
                // The submit button is visible only when every condition in the line above holds,
                // which includes coming from the list and viewing the current attempt.
                binding.btnSubmit.setVisible(submitEnabled)
                // This overrides the visibility set in initViews: the history row is shown
                // whenever the server reports a nonzero repulseNum.
                val gone = homeWorkDetailModel?.workInfo?.repulseNum == 0
                binding.llHistoryAnswer.setVisible(!gone)
                // A stored draft replaces the server detail only when submitting is allowed and
                // the draft itself is marked isRevise 1, so earlier photo edits are restored.
                if (submitEnabled) {
                    val homeWorkModel = DraftRepository.getDraft(hwId, true)
                    if (homeWorkModel?.workInfo?.isRevise == 1) {
                        homeWorkDetailModel = homeWorkModel
                    }
                }
                // The type code is copied onto workInfo, including a draft's workInfo, because
                // initAnswerRecyclerView reads workInfo.hwTypeCode to decide whether to hide the
                // tab switch.
                homeWorkDetailModel?.workInfo?.hwTypeCode =
                    homeWorkListBean?.hwTypeCode ?: highScoreEntity?.hwTypeCode
                if (repulseNum > 0) {//如果是历史答案
                    binding.ivHistory.visibility = View.VISIBLE
                    binding.mHeaderView.setTitle("历史作答")
                    binding.historyEmpty.visible()
                } else {
                    binding.ivHistory.visibility = View.GONE
                    binding.historyEmpty.gone()
                    binding.mHeaderView.setTitle(homeWorkDetailModel?.workInfo?.subjectName)
                }
                // Statistics are requested only after the detail is stored, since getAnswerStatic
                // reads the detail's firstType to build its labels.
                showReportContent()
                if (repulseNum == 0) getAnswerStatic()
            }, fun(e: Throwable) {
                ToastUtils.showShort(e.localizedMessage)
                // The no-data view shown here retries through its click listener.
                binding.noDataTipView.visible()
            })
    }

    /**
     * 加载作业报告（成绩）
     */
    private fun getHomeWorkSource() {
        // The score request runs alongside the detail request, and either one may finish first.
        MkHttp.request(ApiUrls.getStuWorkStatsUrl())
            .add("shwId", shwId)
            .asResponse(StuHwScoreResponse.ScoreBean::class.java)
            .compose(RxSchedulers.ioToMain())
            .subscribe(fun(it: StuHwScoreResponse.ScoreBean) {
                LogUtils.iTag("getHomeWorkSource", it.toJson())
                scoreBean = it
                // When the detail is already present, the submit time is redrawn here so its
                // percentage text picks up scoreBean.overSubmit.
                if (homeWorkDetailModel != null && homeWorkDetailModel!!.workInfo != null) {
                    showSubmitTime(homeWorkDetailModel!!.workInfo.submitTimeStamp)
                }
                showTitleView()
            }, fun(e: Throwable) {
                ToastUtils.showShort(e.localizedMessage)
            })
    }

    /**
     * 显示答题历史
     */
    private val mTypePop: TopRightPopup by lazy {
        // Built on the first history click. Its dismiss listener resets the ivHistory arrow
        // rotation.
        TopRightPopup(requireContext()).apply {
            setOnDismissListener(TypePopDismissListener(this@HomeWorkReportFragment))
        }
    }

    /**
     * Passing true lets nslAnswer wrap its content, and false sets its height to the dp_0
     * dimension. The params are reassigned so the view lays itself out again.
     */
    fun setAnswerLayoutHeight(isSituation: Boolean) {
        val layoutParams = binding.nslAnswer.layoutParams
        if(isSituation){
            layoutParams?.height=ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams?.width=ViewGroup.LayoutParams.MATCH_PARENT
            binding.nslAnswer.layoutParams = layoutParams
        }else{
          layoutParams?.width=ViewGroup.LayoutParams.MATCH_PARENT
          layoutParams?.height= dimenPx(R.dimen.dp_0)
          binding.nslAnswer.layoutParams = layoutParams
        }

    }

    /**
     * 显示提交时间
     */
    @SuppressLint("SetTextI18n")
    private fun showSubmitTime(submitTime: Long) {
        // The timestamp is read in the device's default time zone.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = submitTime
        // Calendar.MONTH is zero-based, so January reads 0 and is shown as 1.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        binding.layoutWorkDetailsTitle.root.visible()
        findView<TextView>(R.id.tv_work_details_time)?.apply {
            // The hour and minute are zero-padded; for example, March 5 at 9:07 is shown as 3月5日
            // 09:07 提交.
            val submitTimeS =
                String.format(Locale.CHINA, "%s月%s日 %02d:%02d 提交", month, day, hour, minute)
            // When the debug feature flag is on, only the time line is shown, without the
            // grade-percentage line.
            if (DebugFlags.featureEnabled) {
                text = submitTimeS
                return
            }
            text = "$submitTimeS\n超过年级${scoreBean?.overSubmit}%的同学"
        }
    }

    /**
     * 显示答案解析
     */
    private fun initAnswerRecyclerView(workInfo: HomeWorkInfoBean) {
        binding.mRecyclerView.visible()
        // Type codes 202 and 203 hide the detail and analysis tab switch. Other types hide it only
        // for a past attempt.
        val isGroup = workInfo.hwTypeCode == "203" || workInfo.hwTypeCode == "202"
        if (isGroup) {
            binding.clDetailChange.gone()
        } else {
            if (repulseNum > 0) {
                binding.clDetailChange.gone()
            } else {
                binding.clDetailChange.visible()
            }
            binding.tvAnswerDetail.setTextColor(colorInt(R.color.myMainColor))
            findView<TextView>(R.id.tv_situation)?.text = "小题分析"
        }
        // For type 203 each big question stores the ids of its zero-score small questions. For
        // example, scores 0, 2 and 0 select two ids, which UploadWrongBigAdapter then uses.
        if (isHwTypeCode203()) {
            homeWorkDetailModel?.bigQuesList?.forEach { bigBean ->
                val smallList = bigBean.smallQuesList.filter { it.stuScores == 0.0f }
                bigBean.selectSmallList = smallList.map { smallBean ->
                    smallBean.smallId
                }
            }
            binding.mRecyclerView.setBackgroundResource(0)

            val bigQuesList = homeWorkDetailModel?.bigQuesList
            // all returns true on an empty list, and a null list yields false.
            val allNone = bigQuesList?.all {
                it.selectSmallList.isEmpty()
            } ?: false
            val hasAnswerImage = bigQuesList?.any { it.isAnswerResEmpty() } ?: false
            // When no question has zero-score parts and any big question reports isAnswerResEmpty,
            // the adapter gets null data and shows only the praise empty view.
            val uploadBean = if (allNone && hasAnswerImage) {
                null
            } else {
                homeWorkDetailModel?.bigQuesList ?: return
            }
            val workBean = homeWorkDetailModel?.workInfo ?: return
            UploadWrongBigAdapter(uploadBean, workBean, "TYPE_REPORT", false).apply {
                binding.mRecyclerView.adapter = this
                val commonEmptyView = CommonEmptyView(requireContext())
                commonEmptyView.setTextAndImage("本次作业完成得很好，请继续保持~", R.mipmap.icon_none_good, dimenPx(R.dimen.dp_205), dimenPx(R.dimen.dp_151))
                setEmptyView(commonEmptyView)
            }
        } else {
            // Builds one header row per big question, followed by its small questions. Photo
            // questions with isCorrect other than 0 get only the header, and so does any isPhoto
            // value other than 0 or 1.
            val datas = arrayListOf<AnswerSectionItem>()
            val bigQuesList = homeWorkDetailModel?.bigQuesList ?: return
            bigQuesList.forEach { bigBean ->
                val smallQuesList = bigBean.smallQuesList
                datas.add(AnswerSectionItem(true, AnswerModel(homeWorkDetailModel!!.workInfo, bigBean)))
                smallQuesList.forEach { smallBean ->
                    if (bigBean.isPhoto == 1 && bigBean.isCorrect == 0) {//拍照批改
                        datas.add(AnswerSectionItem(AnswerModel(homeWorkDetailModel!!.workInfo, smallBean)))
                    }
                    if (bigBean.isPhoto == 0) {
                        datas.add(AnswerSectionItem(AnswerModel(homeWorkDetailModel!!.workInfo, smallBean)))
                    }
                }
            }
            AnswerAdapter(repulseNum, homeWorkDetailModel!!.workInfo, datas, submitEnabled, object : TalriMexAnswerListener {
                override fun onBlankInputChanged(adapter: BaseQuickAdapter<*, *>?, answerBean: TalriMexStuAnswerBean.AnswerBean?, smallId: String?, position: Int) {
                }

                override fun onAnswersChanged(adapter: BaseQuickAdapter<*, *>, imgs: List<HomeWorkAnswerResBean>, childClickPos: Int) {
                    // The adapter passed in holds the image list of one question, and edits to it
                    // change that question's answer data directly.
                    val imgList = adapter.data as MutableList<HomeWorkAnswerResBean>
                    if (imgList.size == 0) {
                        return
                    }
                    // A click position past the end of the list is treated as the add button.
                    val bean = if (childClickPos >= imgList.size) {
                        HomeWorkAnswerResBean(true)
                    } else {
                        imgList[childClickPos]
                    }
                    if (bean.isAddButton) { //添加按钮
                        //判断是否超出最大值
                        val selectImgCount = countPhotoAnswers(imgList)
                        if (selectImgCount >= 9) {
                            ToastUtils.showShort("最多支持添加9张图片")
                            return
                        }
                        // Each returned image is inserted before a trailing add button so the
                        // button stays last. The count is checked again for every image, so the
                        // limit holds even if the camera returns too many.
                        TakePhotoWithCropActivity.open(requireActivity(),
                            9 - selectImgCount,
                            HomeworkPaths.getAnswerDir()
                        ) { images: List<String> ->
                            for (item in images) {
                                //判断是否超出最大值
                                val imgCount = countPhotoAnswers(imgList)
                                if (imgCount >= 9) {
                                    ToastUtils.showShort("最多支持添加9张图片")
                                    break
                                }
                                val addItem = HomeWorkAnswerResBean(8, item)
                                if (imgList.size > 0) {
                                    if (imgList[imgList.size - 1].isAddButton) {
                                        imgList.add(imgList.size - 1, addItem)
                                        continue
                                    }
                                }
                                imgList.add(addItem)
                            }
                            // After the grid refreshes, the whole detail is saved as a draft.
                            adapter.notifyDataSetChanged()
                            cacheHomeWork()
                        }
                    }
                }

                override fun onQuestionClick(smallQuesBean: HomeWorkSmallQuesBean, preValidIndex: Int) {
                }

                // The adapter's submit action only saves the draft here; the real submission goes
                // through the submit button.
                override fun onSubmit() {
                    cacheHomeWork()
                }

                override fun onQuestionAction(smallQuesBean: HomeWorkSmallQuesBean, talriMexQuesType: Int) {
                }

                override fun onQuestionReset(smallQuesBean: HomeWorkSmallQuesBean, partPosition: Int) {

                }
            }).apply {
                // Child clicks on micro-lesson and comment views are routed to
                // onReportItemChildClick.
                onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position -> onReportItemChildClick(this, view, position) }
                // The remind header is added to every type except 202, and the inflated view is
                // kept in remindView.
                if (!isHwTypeCode202()) {
                    addHeaderView(createRemindView())
                }
                binding.mRecyclerView.adapter = this
            }
        }
    }

    /**
     * 统计未上传的图片答案数（不含添加按钮）
     */
    private fun countPhotoAnswers(list: List<HomeWorkAnswerResBean>): Int {
        // For example, a list holding an image with a resId, one without, and the add button
        // counts 1.
        return list.count { it.resId.isNullOrEmpty() && !it.isAddButton }
    }

    /**
     * item的子元素点击
     */
    private fun onReportItemChildClick(
        answerAdapter: AnswerAdapter,
        view: View,
        position: Int
    ) {
        // Header rows read their data from the big-question bean and all other rows from the
        // small-question bean.
        val item = answerAdapter.getItem(position) ?: return
        if (view.id == R.id.tv_micro_lesson || view.id == R.id.stv_micro_lesson) {
            val lessonModels = if (item.isHeader) {
                item.t.mHomeWorkBigQuesBean.lessonModels
            } else {
                item.t.mHomeWorkSmallQuesBean.lessonModels
            }
            // The micro-lesson screen opens with the saved screen-orientation lock.
            MicroLessonActivity.startWithList(_mActivity, lessonModels, ScreenOrientationManager.readSavedLock())
        } else if (view.id == R.id.tv_comment_mark) {
            val comment = if (item.isHeader) {
                item.t.mHomeWorkBigQuesBean.comment
            } else {
                item.t.mHomeWorkSmallQuesBean.comment
            }
            HwCommentDialog(requireContext(), comment, arrayListOf(), true, -1).showPopupWindow()
        }
    }

    /**
     * The view is inflated against the recycler view without attaching it, so it gets the
     * recycler's layout params but is added only as an adapter header.
     */
    private fun createRemindView() = LayoutInflater.from(_mActivity).inflate(R.layout.item_home_work_report_details_remind, binding.mRecyclerView, false).also { remindView = it }

    /**
     * 作业资源
     */
    private fun showWorkResources(
        quesResList: List<HomeWorkResourceListBean>,
        answerResList: List<HomeWorkResourceListBean>,
        workInfo: HomeWorkInfoBean
    ) {
        // The question block shows when there are resources or remarks. The answer block shows
        // only when it is non-empty and the answers are published, meaning isPublishAnswer is
        // nonzero.
        if (quesResList.isNotEmpty() || !TextUtils.isEmpty(workInfo.remarks)) {
            binding.wvQues.visible()
            binding.wvQues.setData("作业题目", quesResList, workInfo.remarks)
        }
        if (answerResList.isNotEmpty() && workInfo.isPublishAnswer != 0) {
            binding.wvAnswer.visible()
            binding.wvAnswer.setData("作业答案", answerResList, "")
        }
    }

    private fun isFirstTypeFour(): Boolean {
        // Only the list bean carries firstType here, so a high-score report is never type four.
        return homeWorkListBean?.firstType == 4
    }

    private fun isHwTypeCode202(): Boolean {
        return "202" == (homeWorkListBean?.hwTypeCode ?: highScoreEntity?.hwTypeCode)
    }

    private fun isHwTypeCode203(): Boolean {
        return "203" == (homeWorkListBean?.hwTypeCode ?: highScoreEntity?.hwTypeCode)
    }

    /**
     * 显示作业报告内容
     */
    private fun showReportContent() {
        // A past attempt shows only the answer list. The current attempt renders nothing unless
        // the question resources, answer resources and workInfo are all non-null.
        if (repulseNum > 0) {
            initAnswerRecyclerView(homeWorkDetailModel!!.workInfo)
        } else {
            val quesResourceList = homeWorkDetailModel?.quesResourceList ?: return
            val answerResourceList = homeWorkDetailModel?.answerResourceList ?: return
            val workInfo = homeWorkDetailModel?.workInfo ?: return
            showWorkResources(quesResourceList, answerResourceList, workInfo)
            showSubmitTime(homeWorkDetailModel!!.workInfo.submitTimeStamp)
            initAnswerRecyclerView(homeWorkDetailModel!!.workInfo)
            showTitleView()
        }
    }

    private fun showTitleView() {
        // Both the detail and score callbacks call this method, so whichever arrives second draws
        // the card.
        if (homeWorkDetailModel == null || scoreBean == null) return
        binding.mTitleView.visible()
        val honorView = binding.mTitleView.findViewById<View>(R.id.tv_view_honor)
        honorView.setOnClickListener(this)
        // The honor link appears only for list-bean reports outside classroom mode that are
        // neither type 203 nor firstType 4.
        honorView.setVisible(homeWorkListBean != null && !fromClassRoom && !isHwTypeCode203() && !isFirstTypeFour())
        // A high-score report takes its title from the detail, and any other report uses the
        // shared workTitle.
        binding.mTitleView.setData(scoreBean!!, homeWorkDetailModel!!.workInfo, isFirstTypeFour(),
            if (highScoreEntity != null) homeWorkDetailModel!!.workInfo.title ?: "" else workTitle)
    }

    private fun cacheHomeWork() {
        DraftRepository.saveDraft(homeWorkDetailModel)
    }

    private fun submit() {
        if (homeWorkDetailModel?.bigQuesList.isNullOrEmpty()) {
            ToastUtils.showShort("没有作业数据")
            return
        }
        // While any question is still unrevised, a one-button reminder is shown that does nothing
        // on close. Otherwise a confirmation is shown, and on confirm the draft is saved before
        // submitting.
        val unrevisedCount = SubmitHomeWorkHelper.getReviseUndoneNum(homeWorkDetailModel)
        if (unrevisedCount > 0) {
            CommonDialog.showSimple(context, "还有 ${unrevisedCount}题 尚未订正，请全部订正后再提交", "继续订正") {}
        } else {
            CommonDialog.showTwoButtons(context, "提交后不可修改，确定提交吗？", "日改一错，日进一步~", "确定", "取消", {
                DraftRepository.saveDraft(homeWorkDetailModel)
                // The application context is used, and the list bean is passed along because
                // submitting is enabled only when there is no high-score entity.
                SubmitHomeWorkHelper.submit(AppContext.getApp(), homeWorkDetailModel?.workInfo?.shwId, homeWorkListBean, false)
            }, {})
        }
    }

    override fun onClick(v: View) {
        val id = v.id

        if (id == R.id.iv_back) {
            _mActivity.finish()
            return
        }

        if (id == R.id.btn_submit) {
            submit()
            return
        }

        if (id == R.id.tv_view_honor) {
            // Honors open only after the detail has loaded and its answers are published. The
            // point event id depends on the debug flag.
            if (homeWorkDetailModel == null || homeWorkDetailModel!!.workInfo.isPublishAnswer == 0) {
                ToastUtils.showShort("未到答案公布时间")
                return
            }
            context?.let {
                HomeWorkHonorActivity.start(it, classId, homeWorkDetailModel!!.workInfo.workId, homeWorkListBean)
            }
            if (DebugFlags.featureEnabled) PointNormal.save("0065") else PointNormal.save("0069")
            return
        }

        // Shows the answer list, hides the situation list, and makes the detail tab the
        // highlighted one.
        if (id == R.id.tv_answer_detail) {
            binding.mRecyclerView.visible()
            binding.sEmpty.visible()
            binding.llSituation.gone()
            binding.clAllEmpty.gone()
            setAnswerLayoutHeight(false)
            binding.tvAnswerDetail.setTextColor(colorInt(R.color.myMainColor))
            binding.tvAnalysisSituation.setTextColor(colorInt(R.color.text_black_9))
            return
        }

        // This branch dereferences the detail with !!, so it relies on the detail request having
        // succeeded.
        if (id == R.id.tv_analysis_situation) {
            binding.mRecyclerView.gone()
            // Because hasStaticData is forced true right after this check, clEmpty is shown at
            // most once from this tab when the statistics were empty.
            if (!hasStaticData) {
                binding.clEmpty.visible()
            }
            hasStaticData = true
            binding.tvAnalysisSituation.setTextColor(colorInt(R.color.myMainColor))
            binding.tvAnswerDetail.setTextColor(colorInt(R.color.text_black_9))
            //未到答案公布时间
            if (homeWorkDetailModel!!.workInfo.isPublishAnswer == 0) {
                setAnswerLayoutHeight(true)
                binding.sEmpty.gone()
                binding.clAllEmpty.visible()
                // When answers are unpublished, the message depends on grading: correctState other
                // than 2 shows the not-graded text, otherwise the not-yet-published text.
                if (homeWorkDetailModel!!.workInfo.correctState != 2) {
                    binding.tvEmpty.text = "作业暂未批改"
                } else {
                    binding.tvEmpty.text = "未到答案公布时间"
                }
                binding.llSituation.gone()
            } else {
                setAnswerLayoutHeight(false)
                binding.sEmpty.visible()
                binding.llSituation.visible()
                binding.clAllEmpty.gone()
            }
            return
        }

        if (id == R.id.tv_show_all) {
            if (answerStaticList.size == 0) {
                return
            }
            // This only flips the adapter's expanded flag; the adapter decides how many rows to
            // show.
            homeWorkSituationAdapter.expanded = !homeWorkSituationAdapter.expanded
            binding.tvShowAll.text =
                if (homeWorkSituationAdapter.expanded) "收起更多 >" else "查看更多 >"
            return
        }

        if (id == R.id.ll_history_answer) {
            // On a history screen the popup is anchored to the label. Otherwise a new report
            // screen is launched with the server's repulseNum, taking the high-score path when an
            // entity exists.
            if (repulseNum > 0) {
                mTypePop.showPopupWindow(binding.tvHistoryAnswer)
            } else if (highScoreEntity != null) {
                HomeWorkReportActivity.launchWithRepulseNumAndScore(context, homeWorkDetailModel?.workInfo?.repulseNum!!, highScoreEntity)
            } else {
                HomeWorkReportActivity.launchWithListBeanAndRepulseNum(context, homeWorkListBean, homeWorkDetailModel?.workInfo?.repulseNum!!)
            }
            return
        }
    }

    private class TypePopDismissListener(private val fragment: HomeWorkReportFragment) : BasePopupWindow.OnDismissListener() {
        override fun onDismiss() {
            // Resets the history arrow when the popup closes, reaching the binding through the
            // fragment it was given.
            fragment.binding.ivHistory.rotation = 0f
        }
    }

    companion object {
        /**
         * Stays empty until a list-bean fragment runs initViews, and is read only by
         * showTitleView.
         */
        private var workTitle = ""

        fun newInstance(bundle: Bundle): HomeWorkReportFragment {
            val fragment = HomeWorkReportFragment()
            // The bundle is copied, so later changes to the caller's bundle do not change the
            // fragment's arguments.
            fragment.arguments = Bundle(bundle)
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
