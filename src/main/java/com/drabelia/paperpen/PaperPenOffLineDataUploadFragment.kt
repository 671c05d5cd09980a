/*
 * Loads a smart pen's offline dot data, groups the incoming dots into one PenDataModel per student
 * and homework, lists those models and uploads them for correction. startOfflineUpload asks the
 * pen client to load; dots then arrive on PenOfflineDataVM.penDataFlow, collected in initView.
 * Student-card dots pick the student, and paper dots pick the page and are added to
 * currentDataModel. When a different student or book appears, the pending model is flushed into
 * the adapter. Once the load state turns success, the last model is flushed and uploadData starts
 * every pending upload; currentDataModel and offlineViewModel.currentPaper are the shared state,
 * cleared in onDestroy.
 */
package com.drabelia.paperpen

import android.graphics.Color
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dialog.showCommonFromFragment
import com.brasavia.common.config.AppFlags
import com.brasavia.common.user.UserManager
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.common.view.pop.TopRightPopupNew
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.launchCatching
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.data.PenDotUtils
import com.drabelia.paperpen.databinding.FragmentPenOfflinedataUploadBinding
import com.drabelia.paperpen.model.CorrectStudent
import com.drabelia.paperpen.model.Paper
import com.drabelia.paperpen.model.PenDataModel
import com.drabelia.paperpen.model.UploadState
import com.drabelia.paperpen.viewmodel.PaperPenVM
import com.drabelia.paperpen.viewmodel.PenCorrectVM
import com.drabelia.paperpen.viewmodel.PenOfflineDataVM
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import viewbinding.ViewBindingDelegate

class PaperPenOffLineDataUploadFragment : BaseFragment(R.layout.fragment_pen_offlinedata_upload),
    View.OnClickListener {

    /**
     * Kept so the paper list popup opened from an item title can be shown at the clicked view.
     */
    private var subjectPopup: TopRightPopupNew<Paper>? = null
    private val paperPenViewModel by activityViewModels<PaperPenVM>()
    private val offlineViewModel by activityViewModels<PenOfflineDataVM>()
    private val binding by ViewBindingDelegate(FragmentPenOfflinedataUploadBinding::class.java, this)
    private val correctViewModel by activityViewModels<PenCorrectVM>()
    /**
     * Model being filled from the dot stream; it is null between flushes, and the next student or
     * paper dot creates a fresh one.
     */
    var currentDataModel: PenDataModel? = null
    private val offlineAdapter = OfflineDataAdapter()

    /**
     * Moves the model into the list only if it has a student id or at least one paper, then
     * updates the count label, e.g. 3 items shows "（3）".
     */
    private fun addPendingModelToAdapter() {
        currentDataModel?.apply {
            if (student.userId.isNotEmpty() || papers.values.isNotEmpty()) {
                offlineAdapter.addData(this)
                binding.tvCount.text = "（${offlineAdapter.data.size}）"
            }
            // Cleared even when the model was dropped as empty, so later dots never append to a
            // flushed or discarded model.
            currentDataModel = null
        }
    }

    /**
     * Starts loading only from the default or fail state, so repeated onVisible calls or button
     * taps during or after a load do nothing.
     */
    private fun startOfflineUpload() {
        when (PenOfflineDataVM.penOffLineDataState.value) {
            UploadState.default, UploadState.fail -> {
                PaperPenHelper.getPenClient().loadOfflineData(true)
            }
            else -> {}
        }
    }

    /**
     * Needs a finished load and a non-empty list; if any item has not succeeded, uploads start,
     * otherwise the user is offered clearing the cache and exiting.
     */
    private fun uploadData() {
        if (PenOfflineDataVM.penOffLineDataState.value?.isSuccess() != true) {
            ToastUtils.show("请先加载完成...")
            return
        }
        if (offlineAdapter.data.isEmpty()) {
            ToastUtils.show("没有解析到批改数据")
            return
        }
        // True when at least one item is not in the success state, whether it is default, failed
        // or still uploading.
        if (offlineAdapter.data.map {
                it.uploadState.isSuccess()
            }.contains(false)) {
            viewLifecycleOwner.lifecycleScope.launchCatching({
                // Each item below runs in its own launched coroutine, so the button is re-enabled
                // at the end of this block once all uploads are started, not once they finish.
                binding.topBar.setRightEnabled(false)
                offlineAdapter.data.forEach { item ->
                    val index = offlineAdapter.data.indexOf(item)
                    // Only items whose state reports not uploaded are started; items already
                    // uploading or done are skipped.
                    if (item.uploadState.isUnUpload()) {
                        viewLifecycleOwner.lifecycleScope.launchCatching({
                            item.uploadState = UploadState.ing
                            offlineAdapter.notifyItemChanged(index)
                            // Suspends until this item's correction upload ends, reporting
                            // progress that is truncated to an Int for the row.
                            correctViewModel.correct(item) {
                                item.uploadProgress = it.toInt()
                                offlineAdapter.notifyItemChanged(index)
                            }
                            item.uploadState = UploadState.success
                            offlineAdapter.notifyItemChanged(index)
                            // After success, removePaper is called for each of the item's paper
                            // keys with the current user id and the item's student and class ids.
                            item.papers.keys.forEach {
                                PaperPenVM.removePaper(
                                    it,
                                    UserManager.getUserId(),
                                    item.student.userId,
                                    item.student.classId
                                )
                            }
                        }, {
                            // A failure marks only this item failed; the other items keep
                            // uploading in their own coroutines.
                            ErrorToast.show(it)
                            item.uploadState = UploadState.fail
                            offlineAdapter.notifyItemChanged(index)
                        })
                    }
                }
                binding.topBar.setRightEnabled(true)
            }, {
                ErrorToast.show(it)
                binding.topBar.setRightEnabled(true)
            })
        } else {
            // Every item already succeeded, so there is nothing to upload.
            showCommonFromFragment(
                "已上传完成", "是否清空离线缓存数据",
                confirmText = "清空并退出", cancelText = "取消",
                confirmAction = {
                    PaperPenHelper.getPenClient().clearOfflineData()
                    exit()
                }
            )
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Loading is attempted on each visibility change, relying on the state guard in
        // startOfflineUpload.
        startOfflineUpload()
    }

    override fun initView() {
        binding.recyclerView.setAdapter(offlineAdapter)
        binding.topBar.setListener(this)
        offlineAdapter.setEmptyView(CommonEmptyView(requireContext(), "暂无批改数据..."))
        binding.tvDataUpload.setOnClickListener(this)
        // Loaded size is progress percent of the total, e.g. progress 40 with size 2000000 shows
        // formatSize(800000) / formatSize(2000000); both observers recompute it because either
        // value can change first.
        PaperPenHelper.getOfflineDataSize().observe(this) {
            binding.tvSize.text =
                FileUtils.formatSize((PenOfflineDataVM.penOffLineDataProgress.value ?: 0) * it.toFloat() / 100) + " / " + FileUtils.formatSize(it.toFloat())
        }
        // Same formula driven by progress, with a missing total size treated as 0.
        PenOfflineDataVM.penOffLineDataProgress.observe(this) {
            binding.progressBar.progress = it
            binding.tvSize.text =
                FileUtils.formatSize(it * (PaperPenHelper.getOfflineDataSize().value?.toFloat() ?: 0f) / 100) + " / " + FileUtils.formatSize(
                    PaperPenHelper.getOfflineDataSize().value?.toFloat() ?: 0f
                )
        }
        PenOfflineDataVM.penOffLineDataState.observe(this) {
            when (it) {
                UploadState.default -> {
                    binding.tvDataUpload.text = "加载离线数据"
                }
                UploadState.ing -> {
                    binding.tvDataUpload.text = "加载中..."
                }
                UploadState.success -> {
                    // No later dot will trigger a flush, so the last model is added here before
                    // the automatic upload runs.
                    addPendingModelToAdapter()
                    binding.tvDataUpload.text = "加载完成"
                    uploadData()
                    // The label switches to the total count label after a 500 ms pause.
                    lifecycleScope.launchCatching({
                        delay(500)
                        binding.tvDataUpload.text = "总作业数"
                    })
                }
                UploadState.fail -> {
                    binding.tvDataUpload.text = "加载失败"
                }
                else -> {
                }
            }
            LogUtils.log("huoqudian state", it)
        }
        // Dots are handled in arrival order for the view's lifetime; the grouping logic depends on
        // that order.
        viewLifecycleOwner.lifecycleScope.launch {
            PenOfflineDataVM.penDataFlow.onEach {
                // Student-card dots are checked first so the student is known before the paper
                // dots that follow.
                if (PenDotUtils.isStudentCard(it)) {
                    //学生卡优先
                    if (!PenDotUtils.isPenDown(it)) {
                        LogUtils.log("huoqudian", "正在获取点。。")
                        return@onEach
                    }
                    // If the lookup returns null, a placeholder student holding only the code key
                    // is used so the dots still get their own group.
                    val student = paperPenViewModel.getOrPutStudent(
                        PenDotUtils.getCodeKey(it),
                        showError = {
                            ErrorToast.show(it)
                        }
                    ) ?: CorrectStudent().apply {
                        codeKey = PenDotUtils.getCodeKey(it)
                    }
                    // A new userId or codeKey flushes the previous model and starts a new one;
                    // repeated dots from the same card are ignored.
                    if (currentDataModel?.student?.userId != student.userId ||
                        currentDataModel?.student?.codeKey != student.codeKey
                    ) {
                        addPendingModelToAdapter()
                        if (currentDataModel == null) {
                            currentDataModel = PenDataModel()
                        }
                    } else {
                        LogUtils.log("huoqudian", "正在获取点。。")
                        return@onEach
                    }
                    currentDataModel?.student = student

                    LogUtils.log("huoqudian", "正在获取点。。")
                } else {
                    // Only pen-down dots look up a paper, using the current student's ids, which
                    // are null before any card has been tapped.
                    if (PenDotUtils.isPenDown(it)) {
                        val paper = paperPenViewModel.getOrPutPaper(
                            PenDotUtils.getCodeKey(it),
                            UserManager.getUserId(),
                            currentDataModel?.student?.userId,
                            currentDataModel?.student?.classId,
                            showError = {
                                ErrorToast.show(it)
                            }
                        )
                        // Only relation types 3, 2 and 6 switch or register papers; for any other
                        // type or a null paper, the dot is still checked below against the
                        // previous current paper.
                        if (paper?.relationType == 3 || paper?.relationType == 2 || paper?.relationType == 6) {
                            // The first accepted paper dot without a model creates one and
                            // registers the paper as current.
                            if (currentDataModel == null) {
                                currentDataModel = PenDataModel()
                                offlineViewModel.currentPaper = currentDataModel?.getOrPut(paper)
                            }
                            // A different bookId means another homework, so the model is flushed
                            // and a new one started for the same student.
                            if (offlineViewModel.currentPaper != null && offlineViewModel.currentPaper?.bookId != paper.bookId) {
                                val lastStudent = currentDataModel?.student
                                addPendingModelToAdapter()
                                if (currentDataModel == null) {
                                    currentDataModel = PenDataModel()
                                }
                                // The student is carried over because no new student card was
                                // tapped between the two books.
                                lastStudent?.let { s -> currentDataModel?.student = s }
                                // Same book with a different code key is a page turn, handled in
                                // the else branch by adding or reusing that page in the same
                                // model.
                                offlineViewModel.currentPaper = currentDataModel?.getOrPut(paper)
                            } else if (offlineViewModel.currentPaper?.codeKey != paper.codeKey) {
                                //翻页
                                offlineViewModel.currentPaper = currentDataModel?.getOrPut(paper)
                            }
                            // A dot outside the current paper flushes the model, so the following
                            // dots start a new one.
                            if (PenDotUtils.isOutOfPaper(
                                    it,
                                    offlineViewModel.currentPaper
                                )
                            ) {
                                addPendingModelToAdapter()
                            }
                        }
                    }
                    // Runs for pen-up dots too, so a stroke's end is kept; a dot is added only if
                    // it lies on the current paper, and nothing is added while no model exists.
                    if (!PenDotUtils.isOutOfPaper(
                            it,
                            offlineViewModel.currentPaper
                        )
                    ) {
                        // Only black dots are recolored, picking between the two colors by the
                        // session flag; other colors are kept.
                        if (it.color == Color.BLACK) {
                            if (AppFlags.getSessionFlag()) {
                                it.color = Color.parseColor("#E12719")
                            } else {
                                it.color = Color.parseColor("#112211")
                            }
                        }
                        currentDataModel?.addDot(it)
                    }
                    LogUtils.log("huoqudian", "正在获取点。。")
                }
            }.collect { }
        }

        // Row taps either upload one item or open its paper list.
        offlineAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tvUpload) {
                if (PenOfflineDataVM.penOffLineDataState.value?.isSuccess() != true) {
                    ToastUtils.show("请等待加载完成...")
                    return@setOnItemChildClickListener
                }
                val item = offlineAdapter.getItem(position) ?: return@setOnItemChildClickListener
                // Only default or failed items start, so tapping an item that is uploading or done
                // does not upload it twice.
                if (item.uploadState == UploadState.default || item.uploadState == UploadState.fail) {
                    item.uploadState = UploadState.ing
                    offlineAdapter.notifyItemChanged(position)
                    viewLifecycleOwner.lifecycleScope.launchCatching({
                        correctViewModel.correct(item) {
                            item.uploadProgress = it.toInt()
                            offlineAdapter.notifyItemChanged(position)
                        }
                        item.uploadState = UploadState.success
                        offlineAdapter.notifyItemChanged(position)
                        item.papers.keys.forEach {
                            PaperPenVM.removePaper(
                                it,
                                UserManager.getUserId(),
                                item.student.userId,
                                item.student.classId
                            )
                        }
                        offlineAdapter.notifyItemChanged(position)
                    }, {
                        item.uploadState = UploadState.fail
                        ErrorToast.show(it)
                        offlineAdapter.notifyItemChanged(position)
                    })
                }
            } else if (view.id == R.id.tvTitle) {
                //查看
                val item = offlineAdapter.getItem(position) ?: return@setOnItemChildClickListener
                // The paper list opens only when the item has at least one paper.
                if (item.papers.values.isNotEmpty()) {
                    showMultiSubjectDialog(view, item)
                }
            }
        }
    }

    private fun showMultiSubjectDialog(view: View, penDataModel: PenDataModel) {
        subjectPopup =
            TopRightPopupNew(
                this,
                itemClickListener = { index, _ ->
                    run {
                        // The clicked index follows the order of papers.values, the same list
                        // given to the popup.
                        penDataModel.selectIndex = index
                        // The selected model is handed to the correction screen through the shared
                        // PenCorrectVM.penOneData.
                        PenCorrectVM.penOneData.value = penDataModel
                        startFragment(PaperPenCorrectFragment())
                    }
                }
            )
        subjectPopup?.setData(penDataModel.papers.values.toList(), -1)
        subjectPopup?.j0(view)
    }

    /**
     * Returns true to consume back while loading or after a finished load, where a dialog decides
     * whether to clear the cache and exit; otherwise normal back handling runs.
     */
    override fun onBackPressedSupport(): Boolean {
        if (PenOfflineDataVM.penOffLineDataState.value?.isIng() == true) {
            ToastUtils.show("加载中...")
            return true
        }
        if (PenOfflineDataVM.penOffLineDataState.value?.isSuccess() == true) {
            if (offlineAdapter.data.isEmpty()) {
                showCommonFromFragment(
                    "加载完成但未解析到批改数据", "是否清空离线缓存数据",
                    confirmText = "清空并退出", cancelText = "取消",
                    confirmAction = {
                        PaperPenHelper.getPenClient().clearOfflineData()
                        exit()
                    }
                )
                return true
            }
            // True when at least one item has left the not-uploaded state, meaning some upload was
            // started.
            if (offlineAdapter.data.map { it.uploadState.isUnUpload() }.contains(false)) {
                // Some started item has not succeeded, so exiting now would drop the data that was
                // not uploaded.
                if (offlineAdapter.data.map { it.uploadState.isSuccess() }.contains(false)) {
                    showCommonFromFragment(
                        "未全部保存完成，请保存完成再退出", "直接退出将清空未上传数据",
                        confirmText = "清空并退出", cancelText = "取消",
                        confirmAction = {
                            PaperPenHelper.getPenClient().clearOfflineData()
                            exit()
                        }
                    )
                    return true
                } else {
                    showCommonFromFragment(
                        "已上传完成", "是否清空离线缓存数据",
                        confirmText = "清空并退出", cancelText = "取消",
                        confirmAction = {
                            PaperPenHelper.getPenClient().clearOfflineData()
                            exit()
                        }
                    )
                    return true
                }
            } else {
                showCommonFromFragment(
                    "未保存", "是否清空离线缓存数据",
                    confirmText = "清空并退出", cancelText = "取消",
                    confirmAction = {
                        PaperPenHelper.getPenClient().clearOfflineData()
                        exit()
                    }
                )
                return true
            }
        }
        // Default or failed load state, so nothing is pending and back proceeds.
        return false
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                mActivity.onBackPressed()
            }
            R.id.tv_right -> {
                uploadData()
            }
            R.id.tvDataUpload -> {
                startOfflineUpload()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared dot data and paper info are cleared so the next open starts without leftover
        // dots or a stale current paper.
        PenOfflineDataVM.clearDotData()
        offlineViewModel.clearPaperInfo()
    }

}
