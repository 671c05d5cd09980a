package com.drabelia.paperpen

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.launchSafe
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.paperpen.data.PenDotUtils
import com.drabelia.paperpen.model.Paper
import com.drabelia.paperpen.model.PenDataModel
import com.drabelia.paperpen.model.UploadState
import com.drabelia.paperpen.view.PenDrawView
import com.drabelia.paperpen.viewmodel.PaperPenVM
import com.drabelia.paperpen.viewmodel.PenCorrectVM

/**
 * One written page of pen homework: its writing drawn, and "提交" hands it in. Opened for the
 * page written on now (the live dots keep coming in, a new page of the same kind takes over), or
 * for a page chosen from writing read from the pen's memory (selectIndex of the shared model).
 */
class PaperPenCorrectFragment : BaseFragment(R.layout.fragment_pen_correct) {

    private val correctViewModel by activityViewModels<PenCorrectVM>()
    private lateinit var drawView: PenDrawView
    private lateinit var titleText: TextView
    private var model: PenDataModel = PenDataModel()
    private var page: Paper? = null
    private var live = true

    override fun initViews() {
        drawView = findViewById(R.id.pen_draw_view)
        titleText = findViewById(R.id.tv_title)
        findViewById<View>(R.id.iv_back).setOnClickListener { exit() }
        findViewById<View>(R.id.tv_submit).setOnClickListener { submit() }
        model = PenCorrectVM.penOneData.value ?: PenDataModel()
        live = model.selectIndex < 0
        if (live) {
            PaperPenVM.currentPaper?.let { show(model.getOrPut(it)) }
            findViewById<TextView>(R.id.tv_tip).text = "在作业纸上书写，笔迹会显示在这里"
            viewLifecycleOwner.lifecycleScope.launchSafe {
                PenCorrectVM.realTimeDotFlow.collect { onDot(it) }
            }
        } else {
            show(model.papers.values.elementAtOrNull(model.selectIndex))
        }
    }

    private fun show(paper: Paper?) {
        page = paper
        titleText.text = paper?.title?.ifEmpty { paper.codeKey } ?: ""
        drawView.setDots(paper?.dots ?: emptyList())
    }

    private fun onDot(dot: com.tqltech.tqlpencomm.bean.Dot) {
        val key = PenDotUtils.getCodeKey(dot)
        if (page?.codeKey != key) {
            // A page of the same kind written on now takes this screen over.
            val current = PaperPenVM.currentPaper ?: return
            if (current.codeKey != key) return
            show(model.getOrPut(current))
        }
        page?.dotList()?.add(dot)
        drawView.addDot(dot)
    }

    private fun submit() {
        val paper = page
        if (paper == null || paper.dots.isNullOrEmpty()) {
            ToastUtils.show("还没有笔迹")
            return
        }
        val one = PenDataModel().apply {
            student = model.student
            papers[paper.codeKey] = paper
        }
        lifecycleScope.launchSafe({
            correctViewModel.correct(one) {}
            model.uploadState = UploadState.success
            ToastUtils.show("提交成功")
            exit()
        }, { ErrorToast.show(it) })
    }

    override fun onDestroyView() {
        // Dots already shown are held by the page; they must not be handed over again.
        if (live) PenCorrectVM.realTimeDotFlow.resetReplayCache()
        super.onDestroyView()
    }
}
