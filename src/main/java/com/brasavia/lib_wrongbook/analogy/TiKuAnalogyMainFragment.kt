/*
 * Shows similar questions one per page in a ViewPager2, with buttons to leave the screen, move to
 * the next question or submit. Each page's data comes from AnalogyData, indexed by the pager
 * position. The adapter builds TikuAnalogyPageFragment children, which this fragment finds through
 * their position argument. Swiping stays locked until the current item is submitted, and
 * updateControls re-reads that flag on every page change. Submitting first fetches the question
 * detail from one of two endpoints, merges it into the item, then stores the returned scores and
 * answers and refreshes the page. Both requests are disposed with the view, which also deletes the
 * cached similar-question files.
 */
package com.brasavia.lib_wrongbook.analogy

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import api.ReviewApiConfig
import app.resource.HomeworkPaths
import app.resource.IdRes2
import app.resource.LayoutRes2
import viewbinding.ViewBindingDelegate
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.lib_wrongbook.analogy.adapter.TikuSimilarPageFragmentAdapter
import com.brasavia.lib_wrongbook.analogy.data.AnalogyData
import com.brasavia.lib_wrongbook.analogy.model.TalriMexStuAnswerBean
import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel
import com.brasavia.lib_wrongbook.analogy.model.TikuWebObjQuesModel
import com.brasavia.lib_wrongbook.analogy.response.TiKuQuesModelResponse
import com.brasavia.lib_wrongbook.databinding.FragmentTikuSimilarQuesBinding
import com.brasavia.lib_wrongbook.list.bean.JYTiKuQuesModel
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.RequestGuard
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import io.reactivex.disposables.Disposable
import io.reactivex.Single

/**
 * Hosts the pager of similar questions and sends the three buttons and the back icon through
 * onClick.
 */
class TiKuAnalogyMainFragment :
    BaseFragment(
        LayoutRes2.fragment_tiku_similar_ques
    ),
    View.OnClickListener {
    // 绑定对象
    private val binding: FragmentTikuSimilarQuesBinding by ViewBindingDelegate(FragmentTikuSimilarQuesBinding::class.java, this)

    // 适配器
    private lateinit var adapter: TikuSimilarPageFragmentAdapter

    /**
     * RequestGuard.isRunning checks this before each fetch, and onDestroyView disposes it.
     */
    private var loadDataDisposable: Disposable? = null

    /**
     * RequestGuard.isRunning checks this before each submit, and onDestroyView disposes it.
     */
    private var submitDisposable: Disposable? = null

    override fun initViews() {
        binding.btnSubmit.setOnClickListener(this)
        binding.btnLast.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
        findView<View>(IdRes2.iv_back)?.setOnClickListener(this)
        if (!TextUtils.isEmpty(arguments?.getString("TOP_TITLE_BG"))) {
            findView<CommonHeaderView>(IdRes2.common_title)
        }
        // The adapter receives the same keyboard view that the page-change callback hides.
        binding.customKeyboard.setSwitchView(findView(IdRes2.group_switch))
        adapter = TikuSimilarPageFragmentAdapter(this, binding.customKeyboard)
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // On each page change, audio in every attached page is paused, button and title
                // state is set for the new position, and the shared keyboard is hidden.
                override fun onPageSelected(position: Int) {
                    refreshPageFragments()
                    updateControls()
                    binding.customKeyboard.hideKeyboard()
                }
            },
        )
        // Sets button and title state for the starting page directly.
        updateControls()
        // Runs only when newInstance was given true, and applies ImmersionBar to the common title
        // view.
        if (arguments?.getBoolean("USE_IMMERSIONBAR") == true) {
            ImmersionBar.with(this).titleBar(IdRes2.common_title, view).init()
        }
    }

    override fun onClick(v: View) {
        when {
            (v.id == IdRes2.btn_last || v.id == IdRes2.iv_back) -> if ((fragmentManager?.backStackEntryCount ?: 0) > 1) {
                pop()
            } else {
                mActivity.finish()
            }

            v.id == IdRes2.btn_next -> {
                goToNextQuestion()
            }

            v.id == IdRes2.btn_submit -> {
                submitAnswer()
            }
        }
    }

    /**
     * Requests more similar questions. A non-empty result refreshes the adapter and moves one page
     * forward, and an empty result only shows a toast. Errors show their message if it has one and
     * are logged.
     */
    private fun loadData() {
        if (RequestGuard.isRunning(loadDataDisposable)) return
        loadDataDisposable =
            AnalogyData
                .fetchSimilarQuestions()
                .subscribe(
                    {
                        if (it.isNotEmpty()) {
                            adapter.notifyDataSetChanged()
                            // Moves from the current index to the next, e.g. 4 to 5, which relies
                            // on the adapter already reflecting the new items.
                            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
                        } else {
                            ToastUtils.showShort("没有更多题目了~")
                        }
                    },
                    {
                        it.message?.let {
                                message ->
                            ToastUtils.showShort(message)
                        }
                        LogUtils.e("dev", it.message)
                    },
                )
    }

    private fun goToNextQuestion() {
        // With 5 items the last index is 4, so on index 4 more are fetched, while on index 2 the
        // pager just moves to 3. With no items the bound is -1, so any index fetches.
        if (binding.viewPager.currentItem >= AnalogyData.getQuestionItems().size - 1) {
            loadData()
        } else {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
        }
    }

    /**
     * Pauses audio on every TikuAnalogyPageFragment currently attached as a child. Both page
     * changes and onSupportInvisible call it.
     */
    private fun refreshPageFragments() {
        childFragmentManager.fragments.forEach {
            if (it is TikuAnalogyPageFragment) {
                it.pauseAudio8()
            }
        }
    }

    /**
     * Matches a child by its KEY_TIKU_SIMILAR_POS argument and returns null when no attached page
     * has that position.
     */
    private fun getPageFragment(position: Int): TikuAnalogyPageFragment? {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is TikuAnalogyPageFragment && fragment.arguments?.getInt("KEY_TIKU_SIMILAR_POS") == position) {
                return fragment
            }
        }
        return null
    }

    // 提交答案
    private fun submitAnswer() {
        if (RequestGuard.isRunning(submitDisposable)) {
            return
        }
        // Stops silently if AnalogyData has no item at the current index.
        val mainItemModel: TiKuSimilarQuesItemModel =
            AnalogyData.getSimilarQuesItem(binding.viewPager.currentItem) ?: return
        if (!isAnswerComplete(mainItemModel)) {
            ToastUtils.showShort("请先作答")
            return
        }
        // Type code "103" fetches from one endpoint and copies analysis, points, method,
        // discussion and options into jyeooSimilarQues. Any other code fetches from another
        // endpoint and copies the html and tag ids, including those of each sub-question by index.
        val single =
            if (AnalogyData.getHwTypeCode() == "103") {
                MkHttp
                    .request(
                        ReviewApiConfig.jyeooquesGetQues(),
                    ).add("id", mainItemModel.queId)
                    .add("subjectId", AnalogyData.getSubjectId())
                    .add("userId", AnalogyData.getTeaId())
                    .asResponse(
                        JYTiKuQuesModel::class.java,
                    ).flatMap {
                        // If jyeooSimilarQues is null, nothing is copied but the item still
                        // continues down the chain.
                        mainItemModel.jyeooSimilarQues?.let { jyeooSimilarQues ->
                            jyeooSimilarQues.Analyse = it.Analyse
                            jyeooSimilarQues.Points = it.Points
                            jyeooSimilarQues.Method = it.Method
                            jyeooSimilarQues.Discuss = it.Discuss
                            jyeooSimilarQues.Options = it.Options
                        }
                        Single.just(mainItemModel)
                    }
            } else {
                MkHttp
                    .request(ReviewApiConfig.getTKHomeWorkQuesDetails())
                    .add("questionId", mainItemModel.queId)
                    .add("subId", AnalogyData.getSubjectId())
                    .add("stuId", StuUserHelper.getStuId())
                    .asObject(
                        TiKuQuesModelResponse.DataContentBean::class.java,
                    ).flatMap {
                        mainItemModel.stuSimilarQues?.let { similarQuesBean ->
                            similarQuesBean.html = it.data.data.html
                            similarQuesBean.tag_ids = it.data.data.tag_ids
                            // A sub-question with no counterpart in the response at its index gets
                            // empty html and an empty tag list.
                            similarQuesBean.qs.forEachIndexed { index, questionsBean ->
                                questionsBean.q_html = it.data.data.qs.getOrNull(index)?.q_html ?: ""
                                questionsBean.tag_ids = it.data.data.qs.getOrNull(index)?.tag_ids ?: emptyList()
                            }
                        }
                        Single.just(mainItemModel)
                    }
            }
        // The transformer composed from AnalogyHelper produces the value whose score and answer
        // fields the success branch reads.
        submitDisposable =
            single.compose(
                AnalogyHelper.submitWithLoading(context),
            ).subscribe(
                {
                    // Marking the record submitted makes updateControls hide the submit button and
                    // allow swiping on this page.
                    mainItemModel.stuSimilarRecords.isSubmit = true
                    mainItemModel.stuSimilarRecords.score = it.score
                    mainItemModel.stuSimilarRecords.stuScore = it.stuScore
                    mainItemModel.stuSimilarRecords.stuAnswer = it.stuAnswer
                    mainItemModel.stuSimilarRecords.stuAnswerList = it.stuAnswerList
                    if (!TextUtils.isEmpty(it.stuAnswerList)) {
                        // stuAnswerList is read as a JSON map keyed by the sub-question index as a
                        // string. For example, key "0" fills the first web model, and a missing or
                        // non-string value gives an empty answer.
                        val jsonObject = GsonUtil.jsonToMap(it.stuAnswerList)
                        val questionCount = mainItemModel.questionWebModelList.size
                        for (index in 0 until questionCount) {
                            // Requires every entry to be a TikuWebObjQuesModel for the cast to
                            // succeed.
                            val model: TikuWebObjQuesModel = mainItemModel.questionWebModelList[index] as TikuWebObjQuesModel
                            model.stuAnswer = (jsonObject[index.toString()] as? String) ?: ""
                        }
                    }
                    // Refreshes only the attached page for the current position so that it shows
                    // the submitted state.
                    val fragment = getPageFragment(binding.viewPager.currentItem)
                    fragment?.refreshData()
                    binding.btnSubmit.gone()
                    binding.viewPager.isUserInputEnabled = true
                },
                {
                    it.message?.let { m -> ToastUtils.showShort(m) }
                    // On failure the submit button stays visible with a retry label, so another
                    // tap can resubmit.
                    binding.btnSubmit.text = "重试保存"
                },
            )
    }

    // 布局控件相关数据的通用控制
    private fun updateControls() {
        val mainItemModel: TiKuSimilarQuesItemModel =
            AnalogyData.getSimilarQuesItem(binding.viewPager.currentItem) ?: return
        val isSimSubmitFinish = mainItemModel.stuSimilarRecords.isSubmit
        binding.btnSubmit.show(!isSimSubmitFinish)
        // Shows the 1-based page number and the type name, e.g. index 0 with type name X gives
        // "1、X".
        binding.tvQuesTitle.text =
            "%s、%s"
                .format(
                    binding.viewPager.currentItem + 1,
                    mainItemModel.typename,
                )
        // Swiping is enabled only once the current item has been submitted.
        binding.viewPager.isUserInputEnabled = isSimSubmitFinish
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        refreshPageFragments()
    }

    override fun onDestroyView() {
        // Disposes both requests before the view goes, then deletes the cached similar-question
        // files.
        loadDataDisposable?.dispose()
        submitDisposable?.dispose()
        super.onDestroyView()
        FileUtils.delete(HomeworkPaths.getTikuSimQuesPath())
    }

    companion object {
        /**
         * Packs both options into arguments, which initViews reads back under the same keys.
         */
        fun newInstance(
            isUseImmersionBar: Boolean,
            topHeaderBg: String?,
        ): TiKuAnalogyMainFragment =
            TiKuAnalogyMainFragment().apply {
                arguments =
                    Bundle().apply {
                        putBoolean("USE_IMMERSIONBAR", isUseImmersionBar)
                        putString("TOP_TITLE_BG", topHeaderBg)
                    }
            }

        /**
         * For objective items, every web model must have an answer. For typeid 7, each answer is
         * parsed into a TalriMexStuAnswerBean, which needs a non-empty answer list with every
         * entry filled. An empty web model list counts as complete, because all() is true on an
         * empty list.
         */
        fun isAnswerComplete(item: TiKuSimilarQuesItemModel): Boolean =
            if (item.isObjQues) {
                item.questionWebModelList.all {
                    if (item.typeid == 7) {
                        val bean = GsonUtil.jsonToBean(it.stuAnswer, TalriMexStuAnswerBean::class.java)
                        bean != null &&
                            bean.answer != null &&
                            bean.answer.isNotEmpty() &&
                                bean.answer.all { m ->
                                    !TextUtils.isEmpty(
                                        m.stuAnswer,
                                    )
                                }
                    } else {
                        !TextUtils.isEmpty(it.stuAnswer)
                    }
                }
            } else {
                // For non-objective items, the list returned by getAnswerResListWithAdd must hold
                // at least two entries.
                item.stuSimilarRecords.getAnswerResListWithAdd().size > 1
            }
    }
}
