/*
 * Drives the pen-and-paper screen from a stream of pen dots. initView loads the home fragment
 * once, shows the guide on first use, and seeds the shared PenCorrectVM.penOneData with the
 * signed-in student. It then collects PaperPenVM.realTimeDotFlow for the activity's lifecycle in
 * two stages. First, onEach resolves a pen dot's paper and, when its codeKey differs from
 * PaperPenVM.currentPaper, makes that paper current and opens the matching screen. Then collect
 * forwards each dot to the view model flow chosen by the current paper's relationType, so a dot
 * that switches papers is already routed to the new paper's target.
 */
package com.brasavia.student.paperpen

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.brasavia.common.user.UserManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.launchSafe
import com.drabelia.mkbase.ext.showToast
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.IntentParams
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.paperpen.PaperPenCorrectFragment
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.data.PenDotUtils
import com.drabelia.paperpen.model.CorrectStudent
import com.drabelia.paperpen.model.PenDataModel
import com.drabelia.paperpen.viewmodel.PaperPenVM
import com.drabelia.paperpen.viewmodel.PenCorrectVM
import com.drabelia.paperpen.viewmodel.PenMicroVM
import com.drabelia.student.R
import kotlinx.coroutines.flow.onEach

/**
 * 笔纸页面
 */
class PaperPenActivity : BaseActivity(R.layout.activity_paper_pen) {

    private val viewModel by viewModels<PaperPenVM>()

    override fun initView() {
        setIntentParams(IntentParams.getParams())
        // Checked so that a recreated activity whose fragments were restored doesn't push a second
        // home fragment into the container.
        if (findFragment(PaperPenHomeFragment::class.java) == null) {
            loadRootFragment(R.id.fl_container, PaperPenHomeFragment.create())
        }
        // isGuideShown is read before it is set to true, so the guide opens only while the stored
        // flag is false and no cloud device is known, and then not again.
        if (!isGuideShown) {
            start(PaperPenGuideFragment())
        }
        isGuideShown = true
        val correctStudent = CorrectStudent().apply {
            classId = StuUserHelper.getStuClassId()
            userId = UserManager.getUserId()
            userName = UserManager.getUserName()
            className = StuUserHelper.getAdminClassName()
        }
        val penDataModel = PenDataModel().apply {
            student = correctStudent
        }
        // The value is set before observing, so the observer's first delivery is non-null and the
        // reset branch runs only when penOneData is later set to null.
        PenCorrectVM.penOneData.value = penDataModel
        PenCorrectVM.penOneData.observe(this) {
            if (it == null) {
                // The student is rebuilt from the user helpers at reset time, so its fields
                // reflect the user at that moment.
                val defaultStudent = CorrectStudent().apply {
                    classId = StuUserHelper.getStuClassId()
                    userId = UserManager.getUserId()
                    userName = UserManager.getUserName()
                    className = StuUserHelper.getAdminClassName()
                }
                PenCorrectVM.penOneData.value = PenDataModel().apply {
                    student = defaultStudent
                }
            }
        }
        lifecycleScope.launchSafe {
            PaperPenVM.realTimeDotFlow.onEach { data ->
                if (PenDotUtils.isPenDot(data)) {
                    // A null result drops this action, and the lambda's message is shown as a
                    // toast. return@onEach only ends this action, so the dot still reaches collect
                    // and is routed by whatever paper was already current.
                    val paper = viewModel.getOrPutPaper(
                        PenDotUtils.getPaperCode(data),
                        null,
                        UserManager.currentTchUser?.id,
                        StuUserHelper.getStuClassId()
                    ) {
                        showToast(it)
                    } ?: return@onEach
                    when (paper.relationType) {
                        1 -> {

                        }
                        2 -> {
                            // Comparing codeKey means a run of dots on the same paper switches
                            // screens just once. The topFragment check keeps a second
                            // PaperPenCorrectFragment from being stacked on an open one.
                            if (PaperPenVM.currentPaper?.codeKey != paper.codeKey) {
                                PaperPenVM.currentPaper = paper
                                if (topFragment !is PaperPenCorrectFragment)
                                    start(PaperPenCorrectFragment())
                            }
                        }
                        3 -> {
                            if (PaperPenVM.currentPaper?.codeKey != paper.codeKey) {
                                PaperPenVM.currentPaper = paper
                                if (topFragment !is PaperPenCorrectFragment)
                                    start(PaperPenCorrectFragment())
                            }
                        }
                        4 -> {
                            if (PaperPenVM.currentPaper?.codeKey != paper.codeKey) {
                                PaperPenVM.currentPaper = paper
                                // For this relation type a paper change is signalled through
                                // PenMicroVM.recordMicroData instead of opening a fragment.
                                PenMicroVM.recordMicroData.value = true
                            }
                        }
                        6, 7 -> {
                            if (PaperPenVM.currentPaper?.codeKey != paper.codeKey) {
                                PaperPenVM.currentPaper = paper
                                if (topFragment !is PaperPenCorrectFragment)
                                    start(PaperPenCorrectFragment())
                            }
                        }
                        else -> {
                            ToastUtils.showShort("未知笔迹。")
                        }
                    }
                } else if (PenDotUtils.isCloudDot(data)) {
                    when {
                        PaperPenVM.currentPaper?.relationType == 2 -> {
                        }
                        PaperPenVM.currentPaper?.relationType == 3 -> {
                        }
                        PaperPenVM.currentPaper?.relationType == 6 -> {
                        }
                        PaperPenVM.currentPaper?.relationType == 1 -> {
                        }
                        else -> {

                        }
                    }
                } else {

                }
            }.collect {
                // Routing reads currentPaper after onEach has run for the same dot. For example,
                // the first dot on a type-2 paper sets currentPaper in onEach and is then emitted
                // to PenCorrectVM here. tryEmit doesn't suspend, so this collector isn't held up
                // by the target flows.
                when {
                    PaperPenVM.currentPaper?.relationType == 1 -> {
                    }
                    PaperPenVM.currentPaper?.relationType == 2 -> {
                        PenCorrectVM.realTimeDotFlow.tryEmit(it)
                    }
                    PaperPenVM.currentPaper?.relationType == 3 -> {
                        PenCorrectVM.realTimeDotFlow.tryEmit(it)
                    }
                    PaperPenVM.currentPaper?.relationType == 4 -> {
                        PenMicroVM.realTimeDotFlow.tryEmit(it)
                    }

                    PaperPenVM.currentPaper?.relationType == 6 -> {
                        PenCorrectVM.realTimeDotFlow.tryEmit(it)
                    }
                    PaperPenVM.currentPaper?.relationType == 7 -> {
                        PenCorrectVM.realTimeDotFlow.tryEmit(it)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs when the activity is recreated, so the helper is released then as
        // well.
        PaperPenHelper.release()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PaperPenActivity::class.java))
        }

        /**
         * True when the "penGuide" flag is stored or a cloud device is already known. For example,
         * a first launch with no device reads false, so initView shows the guide and writes true,
         * and later launches read true.
         */
        var isGuideShown: Boolean
            get() =
                CacheStore.getStore("PEN_PAPER_GUIDE")
                    .getBoolean("penGuide", false) || PaperPenVM.cloudDeviceLiveData.value != null

            set(value) {
                CacheStore.getStore("PEN_PAPER_GUIDE").put("penGuide", value)
            }
    }
}
