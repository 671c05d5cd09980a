/*
 * Shows the report for a self-directed practice. initViews reads the list bean from the arguments,
 * wires the views and calls loadReport. On success, loadReport stores the detail model and runs
 * buildQuestionItems and then bindReport, and both of those read that stored model.
 * buildQuestionItems flattens big and small questions into one header/item list that the grid
 * adapter shares. The refresh button chains three API calls to start a new practice from the same
 * labels, then opens the matching answer or report screen.
 */
package com.brasavia.homework.dotikuhomework.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.common.view.decoration.GridSectionAverageGapItemDecoration
import com.brasavia.homework.R
import com.brasavia.homework.api.homework.HomeWorkAPI
import com.brasavia.homework.common.view.NoDataTipView
import com.brasavia.homework.dohomework.DoHomeWorkActivity
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean
import com.brasavia.homework.dotikuhomework.DoTikuHomeWorkQuesActivity
import com.brasavia.homework.dotikuhomework.TikuHomeWorkQuesReportActivity
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity
import com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkAdapter
import com.brasavia.homework.dotikuhomework.model.TikuHomeWorkQuesItemModel
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import app.flags.ApiUrls
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class AutoHomeWorkReportFragment: BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle?): AutoHomeWorkReportFragment {
            return AutoHomeWorkReportFragment().apply {
                this.arguments = arguments
            }
        }
    }

    private lateinit var recyclerView: RecyclerView
    private var scoreImage: ImageView? = null
    private var scoreText: SuperTextView? = null
    private var infoText: SuperTextView? = null

    /**
     * One flat list in which each big question is a header, followed by its small questions. The
     * adapter holds this same instance, so click positions index straight into it.
     */
    private lateinit var questionItems: MutableList<TikuHomeWorkQuesItemModel<*>>

    private var adapter: TikuHomeWorkAdapter? = null
    private var homeWorkDetailModel: HomeWorkDetailModel? = null
    /**
     * Assigned only when the bundle holds a non-null bean, and every later read depends on that.
     */
    private lateinit var homeWorkListBean: HomeWorkListBean

    private lateinit var noDataTipView: NoDataTipView

    override fun getLayoutId(): Int = R.layout.fragment_auto_home_work_report

    override fun initViews() {
        questionItems = mutableListOf()
        // Without arguments nothing is bound or loaded, but questionItems has already been
        // initialised above.
        if (arguments == null) return
        val bean = requireArguments().getParcelable<HomeWorkListBean>("KEY_HOMEWORK_LIST_BEAN")
        if (bean != null) homeWorkListBean = bean
        val fromClassRoom = requireArguments().getBoolean("KEY_FROM_CLASS_ROOM", false)
        noDataTipView = findView(R.id.noDataTipView)!!
        scoreImage = findView(R.id.img_score)
        scoreText = findView(R.id.stv_score)
        infoText = findView(R.id.stv_info)
        noDataTipView.setOnNoDataClickListener {
            loadReport()
        }
        findView<SuperTextView>(R.id.stv_refresh)!!.setOnClickListener {
            // The work info gives the workId and labels for creating a new practice, and the
            // returned id is resolved into a list bean. life(this) ties the chain to the
            // fragment's lifecycle.
            HomeWorkAPI.getAutonomyWorkInfo(homeWorkListBean.shwId)
                    .flatMap { HomeWorkAPI.createAutonomyWork(it.workId, it.firstLabel, it.secondLabel, "") }
                    .flatMap { HomeWorkAPI.getStuAutonomyWorkInfo(it) }
                    .life(this)
                    .subscribe({
                        // isSubmit == 1 goes to a report screen and anything else to an answering
                        // screen; hwType == 1 picks the Tiku variant. For example, isSubmit 0 with
                        // hwType 1 opens DoTikuHomeWorkQuesActivity.
                        when {
                            it.isSubmit == 1 -> {
                                when {
                                    it.hwType == 1 -> {
                                        TikuHomeWorkReportActivity.startReport(_mActivity, it)
                                    }
                                    else -> {
                                        HomeWorkReportActivity.launchWithListBean(_mActivity, it)
                                    }
                                }
                            }
                            else -> {
                                when {
                                    it.hwType == 1 -> {
                                        DoTikuHomeWorkQuesActivity.startTikuQues(_mActivity, it)
                                    }
                                    else -> {
                                        DoHomeWorkActivity.launch(_mActivity, it)
                                    }
                                }
                            }
                        }
                        // The host is finished after launching, so the old report is not left
                        // behind it.
                        _mActivity.finish()
                    }, {
                        ToastUtils.showToast(it.localizedMessage)
                    })
        }
        val headerView: CommonHeaderView = findView(R.id.mHeaderView)!!
        // When embedded in a classroom screen, the header is hidden and gets no back handler or
        // title.
        if (fromClassRoom) {
            headerView.visibility = View.GONE
        } else {
            headerView.setListener {
                if (it.id == R.id.iv_back) {
                    _mActivity.finish()
                }
            }
            if (TextUtils.isEmpty(homeWorkListBean.workTitle)) {
                headerView.setTitle("练习报告")
            } else {
                headerView.setTitle(homeWorkListBean.workTitle)
            }
        }
        recyclerView = findView(R.id.quesRecyclerView)!!
        // Vertical scrolling is switched off so the list lays out in full inside the page.
        // bindReport later replaces this manager with a grid.
        recyclerView.layoutManager = object : LinearLayoutManager(_mActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.isFocusable = false
        loadReport()
        ImmersionBar.with(this).titleBar(R.id.fl_title).init()
    }

    private fun loadReport() {
        noDataTipView.visibility = View.GONE
        MkHttp.get(ApiUrls.getAutonomyReportUrl())
                .add("shwId", homeWorkListBean.shwId)
                .add("queryType", "2")
                .toClass(HomeWorkDetailModel::class.java)
                .compose(RxSchedulers.showLoading())
                .toObservable()
                .life(this)
                .subscribe({
                    homeWorkDetailModel = it
                    // The submission flag from the list bean overrides the one in the fetched work
                    // info.
                    homeWorkDetailModel?.workInfo?.isSubmit = homeWorkListBean.isSubmit
                    buildQuestionItems(true)
                    bindReport()
                    // Only the tip's text is set here; whether the tip shows is decided by the
                    // completion callback.
                    noDataTipView.setLoadFailText("数据错误，请点击重新加载")
                },{
                    ToastUtils.showToast(it.localizedMessage)
                    noDataTipView.setLoadFailText("加载失败，请点击重新加载")
                    // The error and completion handlers both show the tip only when no model has
                    // ever loaded, so a failed reload after a success keeps the earlier report on
                    // screen.
                    noDataTipView.visibility = if (homeWorkDetailModel == null) View.VISIBLE else View.GONE
                },{noDataTipView.visibility = if (homeWorkDetailModel == null) View.VISIBLE else View.GONE})
    }

    /**
     * questionIndex counts big questions. realIndex counts answerable units: each small question
     * of an objective big question, or a whole big question that has a questionId and is not
     * objective. For example, objective A with 3 small questions gets 0,1,2, then subjective B
     * gets 3, and the next big question starts at 4.
     */
    private fun buildQuestionItems(expand: Boolean) {
        questionItems.clear()
        homeWorkDetailModel?.let { details ->
            details.workInfo.hwTypeCode = homeWorkListBean.hwTypeCode
            var questionIndex = 0
            var realIndex = 0
            details.bigQuesList.forEach {
                it.index = questionIndex
                questionItems.add(TikuHomeWorkQuesItemModel(it,it,true, it.typeId))
                // With expand set, a subjective big question that has a questionId keeps only its
                // first small question. This replaces the model's own smallQuesList.
                if (!it.isObjQues && !TextUtils.isEmpty(it.questionId) && expand) {
                    val smallList: MutableList<HomeWorkSmallQuesBean> = mutableListOf()
                    if (it.smallQuesList != null && it.smallQuesList.size > 0) {
                        smallList.add(it.smallQuesList[0])
                    }
                    it.smallQuesList = smallList
                }
                var smallIndex = 0 // 大题中的小题索引
                it.smallQuesList.forEach { ques ->
                    ques.bigIndex = questionIndex
                    ques.smallIndex = smallIndex
                    ques.index = realIndex
                    questionItems.add(TikuHomeWorkQuesItemModel(it, ques,false, ques.typeId))
                    smallIndex++ // 递增
                    if (it.isObjQues || TextUtils.isEmpty(it.questionId)) {
                        realIndex++
                    }
                }
                // That shared index is advanced once here, after the loop.
                if (!it.isObjQues && !TextUtils.isEmpty(it.questionId)) {
                    realIndex++
                }
                questionIndex++
            }
        }
    }

    private fun bindReport() {
        homeWorkDetailModel ?: return
        // The span count is the first big question's small-question count clamped to 1..5: 7 gives
        // 5, and 0 gives 1. first() needs bigQuesList to be non-empty.
        recyclerView.layoutManager = GridLayoutManager(_mActivity, min(5,max(homeWorkDetailModel!!.bigQuesList.first().smallQuesList.size, 1)))
        val padding = DimenExt.getDimensionPixelSize(R.dimen.dp_20)
        recyclerView.addItemDecoration(GridSectionAverageGapItemDecoration(padding.toFloat(),padding.toFloat(),0f, 0f))
        // Receives the same questionItems list and the submitted flag derived from the list bean.
        adapter = TikuHomeWorkAdapter(_mActivity, questionItems, homeWorkDetailModel!!.workInfo, homeWorkListBean.isSubmit == 1, 0, 1)
        adapter?.setOnItemClickListener { adapter, view, position ->
            val questionModel = questionItems[position]
            // Header rows are big questions. Other rows carry a HomeWorkSmallQuesBean whose
            // bigIndex and smallIndex from buildQuestionItems locate the question in the detail
            // model.
            if (!questionModel.isHeader) {
                val ques = questionModel.t as HomeWorkSmallQuesBean
                TikuHomeWorkQuesReportActivity.startQuesReport(_mActivity,homeWorkListBean,homeWorkDetailModel, ques.bigIndex, ques.smallIndex,false, "练习报告")
            }
        }
        recyclerView.adapter = adapter
        // 设置分数
        if (homeWorkDetailModel!!.workInfo.rightRate <= 0.6) {
            scoreImage!!.setImageResource(R.mipmap.auto_homework_50)
            scoreText!!.setText("回归教材，研究错题，相信你肯定可以做的更好！")
        } else if (homeWorkDetailModel!!.workInfo.rightRate <= 0.8){
            scoreImage!!.setImageResource(R.mipmap.auto_homework_60)
            scoreText!!.setText("不错哦，再加把劲，错题别放过，一定会有新收获！")
        } else if (homeWorkDetailModel!!.workInfo.rightRate <= 0.95) {
            scoreImage!!.setImageResource(R.mipmap.auto_homework_80)
            scoreText!!.setText("机智如你，多加练习，知识掌握会更牢固！")
        } else {
            scoreImage!!.setImageResource(R.mipmap.auto_homework_95)
            scoreText!!.setText("太棒啦，堪称完美，要继续保持哦！")
        }
        // The correct count is quesCount minus wrongCount. The percentage is truncated, so 0.876
        // shows as 87, and %% prints a literal percent sign.
        val result = String.format(Locale.CHINA, "共%d题，对%d题，用时%s 正确率是%d%%",
                homeWorkDetailModel!!.workInfo.quesCount, homeWorkDetailModel!!.workInfo.quesCount - homeWorkDetailModel!!.workInfo.wrongCount,
                formatDuration(homeWorkDetailModel!!.workInfo.hwDuration),
                (homeWorkDetailModel!!.workInfo.rightRate * 100).toInt())
        infoText!!.text = result
    }

    private fun formatDuration(duration: Int): String {
        // Turns seconds into minutes'seconds" with no zero padding, so 125 gives 2'5".
        return "${duration/60}'${duration%60}\""
    }
}
