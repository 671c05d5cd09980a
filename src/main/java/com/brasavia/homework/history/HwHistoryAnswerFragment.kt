/*
 * Shows one student's answer history for a single homework question. initViews parses a
 * LookHistoryEntity from the JSON argument. lazyLoad then requests the question list for the card
 * and picks a default question. That success callback calls loadStuAnswer, which fetches the
 * student's answer for the chosen question and attempt and renders it by typeId: plain text, a
 * true/false result, a grouped image list in the RecyclerView, or fill-in blanks as text or in a
 * web view. Two dropdown popups change the attempt number and the question, and every pick reruns
 * the load through onRefresh. The fields quesId, quesLevel, typeId, attemptNum, quesPos and
 * completePos carry the current selection between these calls.
 */
package com.brasavia.homework.history

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.flags.ApiUrls
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.common.view.pop.TopRightPopup
import com.brasavia.homework.databinding.FragmentHwHistoryAnswerBinding
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexShowAnswerBean
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean
import com.brasavia.homework.history.entity.HomeWorkHistoryTitleEntity
import com.brasavia.homework.history.entity.HomeWorkStudentResourceEntity
import com.brasavia.homework.history.entity.LookHistoryEntity
import com.brasavia.homework.history.entity.QuesHistoryEntity
import com.brasavia.homework.history.entity.StuQueHistoryAnswerEntity
import com.brasavia.homework.stuhomeworklist.view.tagSelectPopup.TagSelectPopupView
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.ViewExt
import com.drabelia.mkbase.ext.requestHttpIsIng
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.SpanUtils
import com.rxjava.rxlife.life
import com.zalrotro.fragmentation.SupportActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import popup.PopupItem
import razerdp.basepopup.BasePopupWindow
import res.LayoutIds
import res.ViewIds
import viewbinding.ViewBindingDelegate

/**
 * 作答历史界面
 */
class HwHistoryAnswerFragment :
    BaseFragment(LayoutIds.fragment_hw_history_answer),
    View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private val binding by ViewBindingDelegate(FragmentHwHistoryAnswerBinding::class.java, this)
    private val modelJson by lazy {
        // Falls back to an empty string when the argument is missing or is not a String; initViews
        // then keeps the default LookHistoryEntity.
        arguments?.get("HOME_WORK_HISTORY_MODEL") as? String ?: ""
    }

    /**
     * Created on the first tap of the history-answer row; dismissing it resets the arrow image
     * rotation to 0.
     */
    private val typePop by lazy {
        TopRightPopup(this).apply {
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    binding.historyImage.rotation = 0f
                }
            })
        }
    }

    private val viewModel by activityViewModels<HomeWorkVM>()
    /**
     * Both popups are built on first use and then reused by onClick; completePos and quesPos hold
     * the selected index into each popup's item list.
     */
    private var completePopup: TagSelectPopupView? = null
    private var quesPopup: TagSelectPopupView? = null
    private var completePos = 0
    private var quesPos = 0

    private lateinit var reviseAdapter: HomeWorkHistoryReviseAdapter

    /**
     * Kept so requestHttpIsIng can drop a new request while the previous one of the same kind is
     * still pending.
     */
    private var stuAnswerDisposable: Disposable? = null
    private var quesHistoryDisposable: Disposable? = null
    private var lookHistory = LookHistoryEntity()
    /**
     * Popup item positions map one to one onto this list, so a selected position is used directly
     * as an index into it.
     */
    private var quesList: List<QuesHistoryEntity> = mutableListOf()
    /**
     * Stays empty until a non-empty question list arrives; onRefresh uses this to choose between
     * reloading the list and reloading the answer.
     */
    private var quesId = ""

    private var quesLevel = ""
    /**
     * Reused across loads and cleared at the start of each successful answer load; the same list
     * is handed to the view model when a resource is opened.
     */
    private val resList = arrayListOf<HomeWorkStudentResourceEntity>()
    private lateinit var mEmptyView: CommonEmptyView

    /**
     * 当前选择的题类型
     */
    private var typeId = ""

    /**
     * 查看第几次作答
     */
    private var attemptNum = 0
    /**
     * First visible load starts with the question list; the answer request follows from its
     * success callback.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        loadQuesHistory()
    }

    @SuppressLint("SetTextI18n")
    private fun loadQuesHistory() {
        if (requestHttpIsIng(quesHistoryDisposable)) {
            return
        }
        quesHistoryDisposable = MkHttp.postForm(ApiUrls.getQuesHistoryUrl())
            .add("cardId", lookHistory.cardId)
            .add("queId", lookHistory.queId)
            .add("queLevel", lookHistory.queLevel)
            .asResponseList(QuesHistoryEntity::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe({ list ->
                if (list.isNotEmpty()) {
                    quesList = list
                    // The first question is the default. If defaultId is set, each entry with a
                    // matching queId overwrites defaultQues and quesPos, so the last match wins.
                    // With no match, quesPos keeps its current value, 0 at first. Example:
                    // defaultId "q2" found at index 1 gives quesPos = 1.
                    var defaultQues: QuesHistoryEntity = quesList[0]
                    if (lookHistory.defaultId.isNotEmpty()) {
                        quesList.forEachIndexed { index, quesHistoryEntity ->
                            if (lookHistory.defaultId == quesHistoryEntity.queId) {
                                quesPos = index
                                defaultQues = quesHistoryEntity
                            }
                        }
                    }
                    typeId = defaultQues.typeId
                    // In report mode the header with both dropdowns is hidden and only the
                    // history-answer row is shown; otherwise the reverse, with the attempt
                    // dropdown labelled.
                    if (lookHistory.isTikuReport) {
                        binding.questionNameText.text = "第${lookHistory.repulseNum}次作答"
                        binding.historyAnswerText.text = "第${lookHistory.repulseNum}次作答"
                        ViewExt.hide(binding.clHeader)
                        ViewExt.show(binding.llHistoryAnswer)
                    } else {
                        binding.questionNameText.text = "第${lookHistory.repulseNum}次作答"
                        binding.llCompleteAnswer.tagText = "第${lookHistory.repulseNum}次作答"
                        ViewExt.show(binding.clHeader)
                        ViewExt.hide(binding.llHistoryAnswer)
                    }
                    quesId = defaultQues.queId
                    quesLevel = defaultQues.queLevel
                    // Starts the answer request only after quesId and quesLevel are set from the
                    // chosen question.
                    loadStuAnswer()
                }
            }, {
                // On failure quesId stays empty, so a pull-to-refresh retries the question list
                // instead of the answer.
                Toast.makeText(_mActivity, "加载失败，请下拉刷新重试", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * Lists attempts newest first. With repulseNum = 3 the items are 第3次作答 (value "3"), 第2次作答
     * ("2"), 第1次作答 ("1"). Position 0 is the latest attempt, which matches completePos 0 and the
     * initial attemptNum = repulseNum.
     */
    private fun showCompletePopup(isClick: Boolean) {
        val items = mutableListOf<PopupItem>().let {
            for (i in lookHistory.repulseNum - 1 downTo 0) {
                it.add(PopupItem("第${i + 1}次作答", "${(i + 1)}"))
            }
            it
        }
        completePopup = TagSelectPopupView(this, items, completePos)
        completePopup!!.setItemClickListener { _, _, position ->
            binding.llCompleteAnswer.tagText = items[position].itemName
            binding.questionNameText.text = items[position].itemName
            completePos = position
            // The item value string is parsed back to the attempt number sent as "num" in the
            // answer request.
            attemptNum = (items[position].itemValue as String).toInt()
            completePopup!!.dismiss()
            onRefresh()
        }
        completePopup!!.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                binding.llCompleteAnswer.tagImgRotation = 0f
            }
        })
        // Syncs the dropdown label with the stored selection whenever the popup is rebuilt.
        binding.llCompleteAnswer.tagText = items[completePos].itemName
        // When called from a click, performClick re-enters onClick; completePopup is now non-null,
        // so that pass shows it.
        if (isClick) {
            binding.llCompleteAnswer.performClick()
        }
    }

    /**
     * Builds one item per quesList entry in the same order, labelled by formatTitle and valued by
     * queSort.
     */
    private fun buildTagItems(): MutableList<PopupItem> {
        return mutableListOf<PopupItem>().also {
            val map = quesList.filter {
                it.queLevel == "2"
            }.groupBy {
                if (it.correctMethod == 3 && it.mergeName.isNotEmpty()) it.mergeName else it.queSort
            }
            it.addAll(
                quesList.map { entity ->
                    PopupItem(entity.showTitle.formatTitle(entity.title), entity.queSort)
                }
            )
        }
    }

    // 显示标题中含有题目标题时，取其后的部分拼成“第X题”
    private fun String.formatTitle(str: String): String {
        // Example: receiver "Reading-3" with str "Reading" gives index 0 and 9 - 0 - 7 = 2 > 1, so
        // substring(8) returns "第3题"; the +1 skips one separator character. With one or zero
        // characters after str, or str not found, the receiver is returned unchanged.
        var title = this
        val index = this.indexOf(str)
        if (index > -1) {
            if (length - index - str.length > 1) {
                title = "第${substring(index + str.length + 1)}题"
            }
        }
        return title
    }

    /**
     * Also called after each successful answer load with isClick false, so the popup is rebuilt
     * from the current quesList and its label refreshed.
     */
    private fun showQuesPopup(isClick: Boolean) {
        val items = buildTagItems()
        quesPopup = TagSelectPopupView(this, items, quesPos)
        quesPopup!!.setItemClickListener { _, _, position ->
            binding.llQuestionTitle.tagText = items[position].itemName
            quesPos = position
            // The selected question's type, level and id drive the next loadStuAnswer and the
            // rendering branch.
            typeId = quesList[position].typeId
            quesLevel = quesList[position].queLevel
            quesId = quesList[position].queId
            quesPopup!!.dismiss()
            onRefresh()
        }
        quesPopup!!.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                binding.llQuestionTitle.tagImgRotation = 0f
            }
        })
        binding.llQuestionTitle.tagText = items[quesPos].itemName
        if (isClick) {
            binding.llQuestionTitle.performClick()
        }
    }

    /**
     * Sends the current selection (attemptNum, quesId, quesLevel) for this homework; a call made
     * while one is pending is ignored.
     */
    private fun loadStuAnswer() {
        if (requestHttpIsIng(stuAnswerDisposable)) {
            return
        }
        stuAnswerDisposable = MkHttp.postForm(ApiUrls.getStuQueHistoryAnswerUrl())
            .add("shwId", (lookHistory.shwId))
            .add("num", attemptNum)
            .add("queId", quesId)
            .add("queLevel", quesLevel)
            .asResponse(StuQueHistoryAnswerEntity::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs on success and on error. The empty view is attached only after the first
                // response, so it is not shown before any data has loaded.
                binding.swipeRefreshLayout.isRefreshing = false
                if (reviseAdapter.emptyView == null) {
                    reviseAdapter.setEmptyView(mEmptyView)
                }
            }
            .life(this)
            .subscribe({
                // Resets shared display state; only the formula branch of type 7 switches to the
                // web view.
                resList.clear()
                binding.answerText.visibility = View.VISIBLE
                binding.answerWebView.visibility = View.GONE
                when (typeId.toInt()) {
                    // Types 1 and 8 show the raw answer text, or 该题未作答 when it is empty.
                    1, 8 -> {
                        ViewExt.hide(binding.eRecyclerView)
                        ViewExt.show(binding.clAnswer)
                        if (!TextUtils.isEmpty(it.queAnswerVO.stuAns)) {
                            binding.answerText.text = it.queAnswerVO.stuAns
                        } else {
                            binding.answerText.text = "该题未作答"
                        }
                    }

                    2 -> {
                        ViewExt.hide(binding.eRecyclerView)
                        ViewExt.show(binding.clAnswer)
                        if (!TextUtils.isEmpty(it.queAnswerVO.stuAns)) {
                            // Judgement answers: "A" or "a" shows 正确 and any other non-empty value
                            // shows 错误.
                            if (it.queAnswerVO.stuAns == "A" || it.queAnswerVO.stuAns == "a") {
                                binding.answerText.text = "正确"
                            } else {
                                binding.answerText.text = "错误"
                            }
                        } else {
                            binding.answerText.text = "该题未作答"
                        }
                    }

                    // Types 3, 4 and 6 merge picList and then revisePicList into resList and show
                    // them grouped in the RecyclerView.
                    3, 4, 6 -> {
                        ViewExt.show(binding.eRecyclerView)
                        ViewExt.hide(binding.clAnswer)
                        for (pic in it.queAnswerVO.picList) {
                            HomeWorkStudentResourceEntity().apply {
                                resType = pic.resType
                                url = pic.source
                                resId = pic.id
                                reviseNumber = pic.reviseNumber
                                resList.add(this)
                            }
                        }
                        for (pic in it.queAnswerVO.revisePicList) {
                            HomeWorkStudentResourceEntity().apply {
                                resType = pic.resType
                                url = pic.source
                                resId = pic.id
                                reviseNumber = pic.reviseNumber
                                resList.add(this)
                            }
                        }
                        mutableListOf<MultiItemEntity>().also { children ->
                            resList.groupBy {
                                // Example: reviseNumber 0 gives the key 第1次订正. Resource types 2
                                // and 3 all fall under the current attempt, e.g. attemptNum 2
                                // gives 第2次作答. groupBy keeps keys in first-seen order, and each
                                // group adds a title row followed by its resources.
                                if (it.resType != 2 && it.resType != 3) {
                                    // 资源类型不是 2、3 时按订正次数分组
                                    "第${it.reviseNumber + 1}次订正"
                                } else {
                                    "第${attemptNum}次作答"
                                }
                            }.forEach { map ->
                                children.add(HomeWorkHistoryTitleEntity(map.key))
                                // Each resource row carries the student's name as its title.
                                map.value.forEach { res ->
                                    res.quesTitle = it.stuName
                                }
                                children.addAll(map.value)
                            }
                            reviseAdapter.replaceData(children)
                        }
                    }

                    // The default 该题未作答 stays when the JSON does not parse or its answer list is
                    // empty.
                    7 -> {
                        ViewExt.hide(binding.eRecyclerView)
                        ViewExt.show(binding.clAnswer)
                        binding.answerText.text = "该题未作答"
                        GsonUtil.fromJson(
                            it.queAnswerVO.stuAns,
                            TalriMexStuAnswerBean::class.java
                        )?.also { fillBean ->
                            if (fillBean.answer.isNotEmpty()) {
                                // If any blank contains a formula, the whole answer goes to the
                                // web view as a string like 空1：x；空2：y；.
                                val isWebView = fillBean.answer.any { it.isContainFormula }
                                if (isWebView) {
                                    var fillAnswer = ""
                                    fillBean.answer.forEachIndexed { index, bean ->
                                        fillAnswer +=
                                            "空${index + 1}：${bean.stuAnswer}；"
                                    }
                                    binding.answerText.visibility = View.GONE
                                    binding.answerWebView.visibility = View.VISIBLE
                                    val showAnswerBean = TalriMexShowAnswerBean(
                                        fillAnswer
                                    )
                                    binding.answerWebView.reLoadWebView(showAnswerBean)
                                    // The rendered answer is display-only.
                                    binding.answerWebView.setCanClick(false)
                                } else {
                                    binding.answerText.visibility = View.VISIBLE
                                    binding.answerWebView.visibility = View.GONE
                                    // The text path builds the same 空N：answer； format on
                                    // answerText, with 该题未作答 for each empty blank; create()
                                    // finishes the spans.
                                    val span = SpanUtils.with(binding.answerText)
                                    for (index in fillBean.answer.indices) {
                                        val stuAnswer = fillBean.answer[index].stuAnswer
                                        span.append("空${index + 1}").append("：").append(
                                            if (TextUtils.isEmpty(stuAnswer)) "该题未作答" else
                                                stuAnswer
                                        ).append("；")
                                    }
                                    span.create()
                                }
                            }
                        }
                    }
                }
                // Rebuilds the question popup from the current list after each successful answer
                // load.
                showQuesPopup(false)
            }, {
                // Errors only show a toast; the previous display is left in place.
                Toast.makeText(_mActivity, "加载失败，请下拉刷新重试", Toast.LENGTH_SHORT).show()
            })
    }

    override fun initViews() {
        if (modelJson.isNotEmpty()) {
            lookHistory = GsonUtil.fromJson(modelJson, LookHistoryEntity::class.java)!!
        }
        // The first answer load targets the latest attempt, matching position 0 of the attempt
        // popup.
        attemptNum = lookHistory.repulseNum
        binding.headerView.setListener(this)
        binding.llCompleteAnswer.setOnClickListener(this)
        binding.llQuestionTitle.setOnClickListener(this)
        binding.llHistoryAnswer.setOnClickListener(this)
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        reviseAdapter = HomeWorkHistoryReviseAdapter(mutableListOf()).apply {
            // Only items of type 1 open a viewer; title rows are ignored. The whole resList is
            // shared through the view model, and the viewer is started at the index of each entry
            // whose resId matches the tapped one.
            setOnItemClickListener { _, _, position ->
                val itemData = getItem(position) ?: return@setOnItemClickListener
                when (itemData.itemType) {
                    1 -> {
                        val item = itemData as HomeWorkStudentResourceEntity
                        viewModel.resources = resList
                        resList.forEachIndexed { i, res ->
                            if (res.resId == item.resId) {
                                _mActivity.start(HomeWorkResLookFragment.newInstance(i))
                            }
                        }
                    }
                }
            }
        }
        // Shown by the adapter when a load yields no rows, with the same 该题未作答 text.
        mEmptyView = CommonEmptyView(requireContext(), "该题未作答").apply {
            setBackgroundColor(DimenExt.parseColor("#f6f6f6"))
        }
        binding.eRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.eRecyclerView.adapter = reviseAdapter
    }


    companion object {
        /**
         * Stores the JSON under the key that modelJson reads back.
         */
        fun newInstance(model: String): HwHistoryAnswerFragment {
            return Bundle().let {
                HwHistoryAnswerFragment().apply {
                    it.putString("HOME_WORK_HISTORY_MODEL", model)
                    arguments = it
                }
            }
        }

        /**
         * Does nothing when the context is not a SupportActivity.
         */
        fun start(context: Context, model: String) {
            (context as? SupportActivity)?.start(newInstance(model))
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            ViewIds.iv_back -> _mActivity.pop()
            // The first tap builds the popup and re-clicks itself; later taps reuse the popup and
            // turn the arrow 180 degrees until dismissal resets it.
            ViewIds.ll_complete_answer -> {
                if (completePopup != null) {
                    completePopup!!.showPopupWindow(binding.llCompleteAnswer)
                    binding.llCompleteAnswer.tagImgRotation = 180f
                } else {
                    showCompletePopup(true)
                }
            }
            ViewIds.ll_question_title -> {
                if (quesPopup != null) {
                    quesPopup!!.showPopupWindow(binding.llQuestionTitle)
                    binding.llQuestionTitle.tagImgRotation = 180f
                } else {
                    showQuesPopup(true)
                }
            }
            ViewIds.ll_history_answer -> {
                // The type popup is anchored to popupView, not to the tapped row.
                typePop.showPopupWindow(binding.popupView)
            }
        }
    }

    override fun onRefresh() {
        // Clears the spinner at once; loadStuAnswer's doFinally also clears it when its request
        // ends.
        binding.swipeRefreshLayout.isRefreshing = false
        // An empty quesId means the question list never loaded or came back empty, so the list is
        // requested again; otherwise only the answer for the current selection is reloaded.
        if (quesId.isEmpty()) {
            loadQuesHistory()
        } else {
            loadStuAnswer()
        }
    }
}
