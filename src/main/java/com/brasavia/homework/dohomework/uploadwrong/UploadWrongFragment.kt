/*
 * Runs the second step of doing homework, where the student marks wrong sub-questions under each
 * big question, attaches answer photos, watches an elapsed-time counter and then submits or saves.
 * Everything is driven by the HomeWorkDetailModel and HomeWorkListBean stored in the fragment
 * arguments, which initViews reads to build the header, the resource panel, the big-question list
 * and a one-second ticker. Each tick and each adapter change writes the model back through
 * DraftRepository. The submit button runs a fixed sequence of checks, and the first failing check
 * opens a two-button dialog that can jump to the offending item or save and submit.
 */
package com.brasavia.homework.dohomework.uploadwrong

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.common.utils.DelayedTicker
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.homework.R
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel
import com.brasavia.homework.dohomework.uploadwrong.adapter.UploadWrongBigAdapter
import com.brasavia.homework.dohomework.view.HoweWorkResourceView
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.hide
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.utils.AppContext
import app.dialog.CommonDialog
import app.talriMex.CountdownManager
import app.talriMex.SubmitHomeWorkHelper
import java.util.Locale
import app.orientation.DraftRepository
import app.orientation.ScreenOrientationManager

/**
 * The layout is picked when the fragment is constructed: the landscape variant if
 * ScreenOrientationManager reports a saved lock, otherwise the portrait one.
 */
class UploadWrongFragment : BaseFragment(if (ScreenOrientationManager.readSavedLock()) R.layout.fragment_upload_wrong_land else R.layout.fragment_upload_wrong) {
    companion object {
        /**
         * The caller's bundle is reused and changed in place rather than copied. It must already
         * hold KEY_HOMEWORK_LIST_BEAN, because initViews does nothing without it.
         */
        fun newInstance(data: Bundle?, model: HomeWorkDetailModel): UploadWrongFragment {
            val fragment = UploadWrongFragment()
            val bundle = data ?: Bundle()
            bundle.putParcelable("KEY_HOMEWORK_DETAIL_MODEL", model)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These views are assigned only in initViews and stay null if the model or list bean is
     * missing from the arguments.
     */
    private var mHeaderView: CommonHeaderView? = null
    private var mLayoutResource: HoweWorkResourceView? = null
    private var mMarkHeaderView: LinearLayout? = null
    private var mLayoutRight: ConstraintLayout? = null
    private var mRvUploadWrong: RecyclerView? = null
    private var mBtnSubmit: TextView? = null
    private val timer = DelayedTicker() // 全局计时器
    /**
     * Set to true only when workInfo.photoConfig is 0. It controls whether the adapter shows photo
     * slots and whether submit checks for missing photos.
     */
    private var photoConfigAllowsSubmit = true

    // 大题部分
    private lateinit var mAdapter: UploadWrongBigAdapter
    /**
     * Assigned only after the mark header is inflated in initViews, so updateWrongCountText must
     * not run earlier.
     */
    private lateinit var wrongCount: TextView

    /**
     * Counts the entries of every big question's selectSmallList together; for example, lists of
     * sizes 2, 0 and 3 give 5. Returns 0 when the model is absent.
     */
    private val selectSmallCount: Int
        get() = arguments?.getParcelable<HomeWorkDetailModel>("KEY_HOMEWORK_DETAIL_MODEL")
            ?.run {
                val selectedIds = mutableListOf<String>()
                bigQuesList.forEach { selectedIds += it.selectSmallList }
                selectedIds.size
            }
            ?: 0

    /**
     * Ticker callback: stores the elapsed seconds in the model, refreshes the header title and
     * persists the duration under the homework's shwId.
     */
    private fun onTimeRun(result: Int) {
        arguments?.getParcelable<HomeWorkDetailModel>("KEY_HOMEWORK_DETAIL_MODEL")
            ?.run {
                workInfo.hwDuration = result
                showDuration(result)
                DraftRepository.saveDuration(workInfo.shwId, workInfo.hwDuration)
            }
    }

    /**
     * Shared by the header and the submit button. For submit, the checks below run in order, and
     * only the first matching case shows a dialog before returning.
     */
    private val onClick: (View) -> Unit = { view ->
        when (view.id) {
            R.id.iv_back -> pop()
            R.id.btn_submit -> arguments?.let { bundle ->
                val result = bundle.getParcelable<HomeWorkDetailModel>("KEY_HOMEWORK_DETAIL_MODEL")
                    ?: return@let
                val selectedCount = selectSmallCount

                // Case for no wrong sub-questions and no answer resources on any big question:
                // confirm submission, while the second button only closes the dialog.
                if (selectedCount == 0 && result.bigQuesList.all { it.isAnswerResEmpty }) {
                    CommonDialog.showTwoButtons(
                        context, "本次作业没有错题，确定提交？",
                        null, "提交", "重选错题",
                        {
                            DraftRepository.saveDetail(result)
                            SubmitHomeWorkHelper.submit(
                                AppContext.get(),
                                result.workInfo.shwId,
                                bundle.getParcelable("KEY_HOMEWORK_LIST_BEAN"),
                                false,
                            )
                        },
                        {},
                    )
                    return@let
                }

                // Finds the first big question that has checked sub-questions but no answer
                // resource. When photos are not required, takeIf yields null, so the result falls
                // back to -1 and this check is skipped.
                val needPhotoIndex = mAdapter.data.indexOfFirst {
                    it.selectSmallList.isNotEmpty() && it.isAnswerResEmpty
                }.takeIf { photoConfigAllowsSubmit } ?: -1
                if (needPhotoIndex != -1) {
                    CommonDialog.showTwoButtons(
                        context,
                        "${mAdapter.data[needPhotoIndex].title}\n请拍照",
                        null, "确定", "保存",
                        {
                            // Adapter positions include the mark header, so the data index is
                            // shifted; for example, index 2 with one header scrolls to position 3.
                            scrollToPosition(needPhotoIndex + mAdapter.headerLayoutCount)
                        },
                        {
                            // The save button differs from a plain submit only by setting
                            // submitType to 1 before the draft is stored and SubmitHomeWorkHelper
                            // is called.
                            result.submitType = 1
                            DraftRepository.saveDetail(result)
                            SubmitHomeWorkHelper.submit(
                                AppContext.get(),
                                result.workInfo.shwId,
                                bundle.getParcelable("KEY_HOMEWORK_LIST_BEAN"),
                                false,
                            )
                        },
                    )
                    return@let
                }

                // Runs whatever the photo setting is: it flags a big question that has answer
                // resources but no checked wrong sub-question.
                val needSelectIndex = mAdapter.data.indexOfFirst {
                    it.selectSmallList.isEmpty() && !it.isAnswerResEmpty
                }
                if (needSelectIndex != -1) {
                    CommonDialog.showTwoButtons(
                        context,
                        "${mAdapter.data[needSelectIndex].title}\n请勾选错题",
                        null, "确定", "保存",
                        {
                            scrollToPosition(needSelectIndex + mAdapter.headerLayoutCount)
                        },
                        {
                            result.submitType = 1
                            DraftRepository.saveDetail(result)
                            SubmitHomeWorkHelper.submit(
                                AppContext.get(),
                                result.workInfo.shwId,
                                bundle.getParcelable("KEY_HOMEWORK_LIST_BEAN"),
                                false,
                            )
                        },
                    )
                    return@let
                }

                // Every big question is consistent: the first button submits with the model's
                // current submitType, and the second saves with submitType 1.
                CommonDialog.showTwoButtons(
                    context, "提交后不可修改，确定提交吗？",
                    null, "提交", "保存",
                    {
                        DraftRepository.saveDetail(result)
                        SubmitHomeWorkHelper.submit(
                            AppContext.get(),
                            result.workInfo.shwId,
                            bundle.getParcelable("KEY_HOMEWORK_LIST_BEAN"),
                            false,
                        )
                    },
                    {
                        result.submitType = 1
                        DraftRepository.saveDetail(result)
                        SubmitHomeWorkHelper.submit(
                            AppContext.get(),
                            result.workInfo.shwId,
                            bundle.getParcelable("KEY_HOMEWORK_LIST_BEAN"),
                            false,
                        )
                    },
                )
            }
            else -> {
            }
        }
    }

    /**
     * 列表没写完，需要滚动到对应的位置
     * */
    private fun scrollToPosition(position: Int) {
        // Negative positions are ignored. After the plain scroll, a LinearLayoutManager also
        // aligns the item's top with the list top.
        if (position > -1) {
            mRvUploadWrong?.scrollToPosition(position)
            val mLayoutManger = mRvUploadWrong?.layoutManager
            if (mLayoutManger is LinearLayoutManager) {
                mLayoutManger.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    /**
     * 显示已用时
     * */
    private fun showDuration(sec: Int) {
        // Formats seconds as mm:ss with no hour part, so minutes can exceed 59; for example, 3725
        // gives "62:05".
        var min = sec / 60
        val timeText = String.format(
            Locale.getDefault(),
            "%02d:%02d",
            min,
            sec % 60,
        )
        mHeaderView?.setTitle(timeText)
    }

    /**
     * 更新统计数量
     * */
    @SuppressLint("SetTextI18n")
    private fun updateWrongCountText() {
        // The count is recomputed from the model on every call rather than cached.
        wrongCount.text = "已选择${selectSmallCount}道错题"
    }

    /**
     * All setup runs only when both the model and the list bean are in the arguments.
     */
    override fun initViews() {
        arguments?.getParcelable<HomeWorkDetailModel>("KEY_HOMEWORK_DETAIL_MODEL")
            ?.run {
                arguments?.getParcelable<HomeWorkListBean>("KEY_HOMEWORK_LIST_BEAN")
                    ?.let { homeWorkListBean ->
                        photoConfigAllowsSubmit = workInfo.photoConfig == 0
                        mHeaderView = findView(R.id.mHeaderView)
                        mLayoutResource = findView(R.id.layout_resource)
                        mMarkHeaderView = findView(R.id.ll_mark_header)
                        mLayoutRight = findView(R.id.fl_right_view)
                        mRvUploadWrong = findView(R.id.rv_upload_wrong)
                        mBtnSubmit = findView(R.id.btn_submit)

                        // 启动定时器
                        workInfo.hwDuration = CountdownManager.maxOfParsedValue(
                            homeWorkListBean.shwId,
                            workInfo.hwDuration,
                        )
                        // hwDuration is first replaced by what CountdownManager returns for the
                        // list bean's shwId and the stored duration. The ticker then counts on
                        // from that value every 1000 ms.
                        timer.start(1000, { onTimeRun(it) }, workInfo.hwDuration)
                        // Shows the starting time at once instead of waiting for the first tick.
                        showDuration(workInfo.hwDuration)
                        // 提交作业 && 作业历史
                        if (workInfo.repulseNum > 0) {
                            // The history entry is shown only when repulseNum is above 0.
                            mHeaderView?.setRightVisible(true)
                            mHeaderView?.setRightTitle("历史作答")
                        } else {
                            mHeaderView?.setRightVisible(false)
                        }

                        // 返回
                        mHeaderView?.setListener { view ->
                            onClick.invoke(view)
                        }
                        // 作业资源
                        if (answerResourceList.isNotEmpty()) {
                            // The resource panel and the mark header appear only when answer
                            // resources exist, with the resource view started at index 0.
                            mLayoutResource?.show()
                            mMarkHeaderView?.show()
                            mLayoutResource?.setResourceMin(answerResourceList, 0)
                        } else {
                            // 强制全屏作答
                            mLayoutResource?.hide()
                            mMarkHeaderView?.hide()
                            // In landscape with no resources, the right panel is given new
                            // match-parent params, which replace its previous layout params.
                            if (ScreenOrientationManager.readSavedLock()) {
                                mLayoutRight?.layoutParams =
                                    ConstraintLayout.LayoutParams(
                                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    )
                            }
                        }

                        // ---------- 大题 ----------
                        mAdapter = UploadWrongBigAdapter(
                            bigQuesList,
                            workInfo,
                            "TYPE_DO_WORK_STEP_2",
                            showPhoto = photoConfigAllowsSubmit,
                        ) {
                            // The adapter calls this on each change: the count text is refreshed
                            // and the whole model is saved as a draft.
                            updateWrongCountText()
                            DraftRepository.saveDetail(this)
                        }
                        mRvUploadWrong?.adapter = mAdapter
                        // ----------标记头布局 ----------
                        val rootView =
                            LayoutInflater.from(requireContext()).inflate(
                                R.layout.item_upload_wrong_mark,
                                mRvUploadWrong,
                                false,
                            )
                        // The header is inflated against the RecyclerView for its layout params
                        // but not attached. addHeaderView then shifts item positions by
                        // headerLayoutCount.
                        wrongCount = rootView.findViewById(R.id.tv_wrong_count)
                        mAdapter.addHeaderView(rootView)
                        // 提交
                        mBtnSubmit?.setOnClickListener {
                            onClick.invoke(it)
                        }
                        // 历史记录
                        mHeaderView?.findViewById<TextView>(R.id.tv_right)?.setOnClickListener {
                            // Opens the report screen with the list bean and the current
                            // repulseNum.
                            HomeWorkReportActivity.launchWithListBeanAndRepulseNum(
                                context,
                                homeWorkListBean,
                                workInfo.repulseNum,
                            )
                        }
                        // Shows the initial count from selections already present in the model.
                        updateWrongCountText()
                    }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the ticker with the view and discards the returned count; a new view starts it
        // again in initViews.
        timer.stopAndGetCount()
    }
}
