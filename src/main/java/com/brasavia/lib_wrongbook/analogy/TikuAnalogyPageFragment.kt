/*
 * Shows one similar-question page: it looks up the question by the position stored in its
 * arguments, borrows a pooled web view keyed by its own tag, and lays out the screen by question
 * kind. There are three kinds: objective with a small-question pager, objective JY, and subjective
 * with an answer-image grid. initViews builds the layout and listeners and then calls updateView,
 * which loads the question HTML for the submitted or unsubmitted state; refreshData repeats that
 * after the data changes. Keys from the custom keyboard are forwarded to the page's JavaScript,
 * and input keys are also written into the stored answer JSON. setKeyboardView must run before
 * initViews, because the small-question adapter receives the keyboard reference only when it is
 * constructed.
 */
package com.brasavia.lib_wrongbook.analogy

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import viewbinding.ViewBindingDelegate
import com.brasavia.camera.ui.TakePhotoWithCropActivity
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.view.CustomKeyboardView
import com.brasavia.lib_wrongbook.analogy.adapter.AnswerImageViewAdapter
import com.brasavia.lib_wrongbook.analogy.adapter.TikuSimilarSmallQuesViewPageAdapter
import com.brasavia.lib_wrongbook.analogy.data.AnalogyData
import com.brasavia.lib_wrongbook.analogy.model.TalriMexStuAnswerBean
import com.brasavia.lib_wrongbook.analogy.model.HomeWorkAnswerResBean
import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel
import com.brasavia.lib_wrongbook.databinding.WbDoTikuHwBigquesStemBinding
import com.brasavia.lib_wrongbook.utils.recyclerview.GridSpaceDecoration
import com.brasavia.lib_wrongbook.view.TiKuWebView
import com.brasavia.lib_wrongbook.view.TiKuWebViewPool
import com.renmenex.mango.ImageBrowseActivity
import com.renmenex.mango.model.MangoConfigModel
import com.renmenex.mango.model.MultiplexImage
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.dimenPx
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.invisible
import com.drabelia.mkbase.ext.visible
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import kotlin.math.max
import app.resource.DimenRes
import app.resource.HomeworkPaths
import app.resource.IdRes2
import app.resource.LayoutRes2

/**
 * Acts both as the listener for custom keyboard keys and as the callback for the question web
 * view, so answers flow between the keyboard, the page script and quesBean.stuSimilarRecords.
 */
class TikuAnalogyPageFragment : BaseFragment(LayoutRes2.wb_do_tiku_hw_bigques_stem),
    CustomKeyboardView.KeyPressListener,
    TiKuWebView.WebViewCallback {
    private val binding by ViewBindingDelegate(WbDoTikuHwBigquesStemBinding::class.java, this)
    private lateinit var quesBean: TiKuSimilarQuesItemModel
    private var position = 0
    private var keyboardView: CustomKeyboardView? = null
    private var webView: TiKuWebView? = null
    private var smallQuesAdapter: TikuSimilarSmallQuesViewPageAdapter? = null
    /**
     * Raw screen Y of the last drag point that was applied; resizeByDrag measures each move from
     * it.
     */
    private var lastTouchY = 0
    /**
     * Key under which the web view is taken from and returned to TiKuWebViewPool.
     */
    private var tag = ""

    companion object {
        const val KEY_TIKU_SIMILAR_POS = "KEY_TIKU_SIMILAR_POS"
        /**
         * The position is the index passed to AnalogyData.getSimilarQuesItem to find this page's
         * question.
         */
        fun newInstance(position: Int) = TikuAnalogyPageFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_TIKU_SIMILAR_POS, position)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // The hash code gives each fragment instance its own pool key, so onDestroyView releases
        // only this page's web view.
        tag = this.hashCode().toString()
        position = arguments?.getInt(KEY_TIKU_SIMILAR_POS) ?: 0
        // With no item, the rest of setup is skipped and webView stays null, so updateView returns
        // at once.
        quesBean = AnalogyData.getSimilarQuesItem(position) ?: return
        val webViewLayout = findView<View>(IdRes2.bigQuesWebView)!! as ViewGroup
        webView = TiKuWebViewPool.getInstance().obtain(webViewLayout, tag)
        webView?.setCallBack(this)
        var hasSmallQues = false
        var hasBigStem = false
        // Objective non-JY questions get the small-question pager. A single small question
        // collapses the big stem to height 0 and hides the title; several small questions show the
        // title and enable dragging. Objective JY questions get neither, and subjective questions
        // get the four-column image grid instead.
        if (quesBean.isObjQues) {
            if (!quesBean.isJY) {
                if (quesBean.isSingleSmallQues) {
                    binding.layoutBigQues.updateLayoutParams {
                        height = 0
                    }
                    binding.groupTitle.invisible()
                    LogUtils.log("大题隐藏,此时显示的是小题")
                } else {
                    binding.groupTitle.visible()
                    hasBigStem = true
                }
                hasSmallQues = true
            }
        } else {
            with(binding.recyclerViewImg) {
                layoutManager =
                    GridLayoutManager(this@TikuAnalogyPageFragment.context, 4)
                visible()
                // The dp_5 dimension, converted to whole pixels, is used as the spacing on all
                // four sides of each grid cell.
                val dp5 = this@TikuAnalogyPageFragment.context?.resources?.getDimension(DimenRes.dp_5)
                val dp = dp5!!.toInt()
                addItemDecoration(GridSpaceDecoration(dp, dp, dp, dp))
            }
        }
        // The drag bar is only useful when the big stem and the small-question pager share the
        // screen.
        if (hasBigStem) {
            // 拖动分隔条调整大题区域高度
            binding.switchlayout.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Returning true below consumes ACTION_DOWN, which keeps the following
                        // ACTION_MOVE events coming to this listener.
                        lastTouchY = event.rawY.toInt()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The stem can shrink to no less than 50dp, and its upper limit is lowered
                        // by 100dp, leaving room below for the small questions.
                        resizeByDrag(binding.layoutBigQues, event.rawY.toInt(), DimenExt.dp2px(50f), DimenExt.dp2px(100f))
                    }
                }
                true
            }
        } else {
            binding.switchlayout.invisible()
        }
        if (hasSmallQues) {
            // Paging is disabled when there is only one small question.
            binding.viewPager.setCanScroll(!quesBean.isSingleSmallQues)
            smallQuesAdapter = TikuSimilarSmallQuesViewPageAdapter(
                context,
                binding.viewPager,
                tag,
                quesBean,
                keyboardView
            )
            binding.viewPager.adapter = smallQuesAdapter
            binding.viewPager.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Keeps the "(n/total)" counter and the keyboard focus in step with the
                    // visible small question.
                    override fun onPageSelected(position: Int) {
                        updateCountText(position)
                        smallQuesAdapter?.requestKeyboardFocus(position)
                    }
                }
            )
            // The first page is not reported through onPageSelected, so the counter is set for it
            // here.
            updateCountText(0)
        } else {
            // Without small questions, the stem and web view take the whole height.
            binding.layoutBigQues.updateLayoutParams {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            binding.layoutSmallQues.invisible()
        }
        binding.microLessonView.initMicroLesson(
            quesBean.queId,
            StuUserHelper.getUserId(),
            quesBean.stuSimilarRecords.isSubmit
        )
        updateView()
    }

    fun refreshData() {
        smallQuesAdapter?.refreshAll()
        updateView()
    }

    /**
     * Answers reported by the web view are stored as the raw string that updateView later reads
     * back.
     */
    override fun onQuesStuAnswer(stuAnswer: String) {
        quesBean.stuSimilarRecords.stuAnswer = stuAnswer
    }

    fun pauseAudio8() {
        webView?.pauseAudio()
    }

    override fun onAudioPlay() {
    }

    /**
     * For example, position 0 with three entries in qs shows "（1/3）", with only the "1" colored
     * and sized.
     */
    private fun updateCountText(position: Int) {
        binding.tvTypeName.text = quesBean.typename
        val size = quesBean.stuSimilarQues?.qs?.size
        SpanUtils.with(binding.tvIndex)
            .append("（")
            .append("${position + 1}")
            .setForegroundColor(Color.parseColor("#508DE8"))
            .setFontSize(DimenRes.sp_14.dimenPx())
            .append("/${size}）")
            .create()
    }

    /**
     * Submitted questions load read-only HTML with the student's answer; unsubmitted ones load the
     * editable page.
     */
    private fun updateView() {
        webView ?: return
        if (quesBean.stuSimilarRecords.isSubmit) {
            // 已提交,只显示学生答案
            if (quesBean.isJY) {
                webView?.loadJYQuestion(quesBean.createJinYouHtml())
            } else {
                webView?.loadQuesWithStuAnswer(
                    quesBean.createYiQiHtml(),
                    quesBean.createYiQiTag(),
                    AnalogyHelper.escapeSingleQuotes(quesBean.stuSimilarRecords.stuAnswer)
                )
            }
            if (quesBean.isObjQues) {
                if (quesBean.isJY) {
                    with(binding.tvSimQuesTip) {
                        visible()
                        binding.layoutMyanswer.visible()
                        binding.tvObjAnswer.visible()
                        // For typeid 2, the stored answer "A" is shown as 正确 (correct) and
                        // anything else as 错误 (wrong).
                        if (quesBean.typeid == 2) {
                            binding.tvObjAnswer.text =
                                if ("A" == quesBean.stuSimilarRecords.stuAnswer) "正确" else "错误"
                        } else if (quesBean.typeid == 7) {
                            // For typeid 7, the answer is JSON with one entry per blank, and an
                            // empty bean is used when parsing yields null.
                            val bean = GsonUtil.fromJson(
                                quesBean.stuSimilarRecords.stuAnswer,
                                TalriMexStuAnswerBean::class.java
                            ) ?: TalriMexStuAnswerBean()
                            if (!bean.answer.isNullOrEmpty()) {
                                SpanUtils.with(binding.tvObjAnswer)
                                    .apply {
                                        // Each blank is written as "index.answer ", colored green
                                        // when isRight is 1 and red otherwise.
                                        for (index in 0 until bean.answer.size) {
                                            append((index + 1).toString())
                                                .append(".")
                                                .append("${bean.answer[index].stuAnswer} ")
                                                .setForegroundColor(
                                                    Color.parseColor(
                                                        if (bean.answer[index].isRight == 1) "#07C29D" else "#EA5757"
                                                    )
                                                )
                                        }
                                    }
                                    .create()
                            }
                        } else {
                            binding.tvObjAnswer.text = quesBean.stuSimilarRecords.stuAnswer
                        }
                        // Score strings that do not parse become null. If both fail, they compare
                        // equal, and the praise message is shown.
                        val score = quesBean.stuSimilarRecords.score.toFloatOrNull()
                        val stuScore = quesBean.stuSimilarRecords.stuScore.toFloatOrNull()
                        // For example, score "5" with stuScore "5" shows the praise message; "5"
                        // with "3", or a full score of 0, shows the practice message.
                        if (score == 0f || score != stuScore) {
                            text = "加强练习，你会掌握的更牢固~"
                            setTextColor(0xFFF56C6C.toInt())
                            setBackgroundColor(0xFFFEF0F0.toInt())
                        } else {
                            text = "恭喜你，答对啦，要继续保持~"
                            setTextColor(0xFF07C29D.toInt())
                            setBackgroundColor(0xFFEBF9F2.toInt())
                        }
                    }
                }
            }
            // Submitted subjective questions only get a general reminder to check the answer.
            if (!quesBean.isObjQues) {
                binding.tvSimQuesTip.visible()
                binding.layoutMyanswer.visible()
                binding.tvSimQuesTip.text = "请认真检查你的作答哦~"
            }
        } else {
            // 未提交,可以编辑作答
            if (quesBean.isJY) {
                webView?.loadJYWeb(quesBean.createJinYouHtml())
            } else {
                webView?.loadQuesHtml(quesBean.createYiQiHtml(), "", false)
            }
        }
        // The grid is visible only for subjective questions, as set in initViews.
        if (binding.recyclerViewImg.isVisible) {
            val data = quesBean.stuSimilarRecords.getAnswerResListWithAdd()
            if (quesBean.stuSimilarRecords.isSubmit) {
                // After submission, the add tile is removed, so no more images can be added.
                data.removeAll { it.isAddButton }
            }
            val adapter = AnswerImageViewAdapter(data)
            binding.recyclerViewImg.adapter = adapter
            adapter.setOnItemChildClickListener { _, view, position ->
                val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
                when (view.id) {
                    // 删除图片
                    IdRes2.dele -> {
                        // The image file is deleted from disk before its row is removed from the
                        // adapter.
                        FileUtils.delete(item.path)
                        adapter.remove(position)
                    }
                    // 添加或预览图片
                    IdRes2.img -> {
                        onImageClick(adapter, item, position)
                    }
                }
            }
        }
    }

    /**
     * Moves the view's height by the finger's travel since the last accepted point. A height
     * outside [minHeight, 4/5 of the larger screen side minus bottomPadding] is ignored.
     */
    private fun resizeByDrag(
        view: View,
        currentY: Int,
        minHeight: Int,
        bottomPadding: Int
    ) {
        val dy = currentY - lastTouchY
        if (dy == 0) return

        val layoutParams = view.layoutParams
        val newHeight = layoutParams.height + dy
        // For example, on a 2400px screen with a 300px bottomPadding, the upper limit is 1920 -
        // 300 = 1620px. A rejected move leaves lastTouchY unchanged, so the next move is measured
        // from the last accepted point.
        if (newHeight < minHeight || newHeight > (getMaxScreenSize() * 4 / 5) - bottomPadding) {
            return
        }
        layoutParams.height = newHeight
        view.layoutParams = layoutParams
        lastTouchY = currentY
    }

    private fun onImageClick(
        adapter: AnswerImageViewAdapter,
        item: HomeWorkAnswerResBean,
        position: Int,
    ) {
        // The add tile is counted in adapter.data, so a size of 10 means nine photos are already
        // present.
        if (item.isAddButton) {
            val size = adapter.data.size
            if (size >= 10) {
                ToastUtils.show("最多支持添加9张图片")
                return
            }
            // Requests at most the remaining count. For example, a size of 4 (three photos plus
            // the add tile) allows 9 - 3 = 6 more.
            TakePhotoWithCropActivity.open(
                _mActivity,
                9 - (size - 1),
                HomeworkPaths.getTikuSimQuesPath()
            ) {
                // New images are inserted at size - 1, just before the add tile, which keeps the
                // tile last.
                adapter.addData(
                    adapter.data.size - 1,
                    it.map { path -> HomeWorkAnswerResBean(path = path) }
                )
            }
        } else {
            // Because the add tile is last and is filtered out, the adapter position of a photo
            // equals its index in the browse list.
            ImageBrowseActivity.startSimple(
                context ?: return,
                MangoConfigModel(
                    adapter.data.toMultiplexImages(),
                    position,
                    true,
                    isShowCollect = true
                )
            )
        }
    }

    /**
     * Taking the larger side keeps the drag limit the same in either orientation.
     */
    fun getMaxScreenSize(): Int {
        return max(DeviceUtils.getScreenWidth(), DeviceUtils.getScreenHeight())
    }

    /**
     * Also used later by onKeyBoardInput and onKey, so the keyboard can be replaced after setup
     * for those paths.
     */
    fun setKeyboardView(keyboard: CustomKeyboardView?) {
        this.keyboardView = keyboard
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Returns the pooled web view under this fragment's tag.
        TiKuWebViewPool.getInstance().releaseByTag(tag)
    }

    /**
     * Every key is passed to the page's keyboardMsg(keyCode, index, total, 'label'), with single
     * quotes in the label escaped so the quoted string argument stays intact.
     */
    override fun onKey(keyEvent: CustomKeyboardView.KeyItem) {
        webView?.evaluateJavascript(
            String.format(
                "javascript:keyboardMsg(%s,%s,%s,'%s')",
                keyEvent.keyCode,
                keyEvent.param.index,
                keyEvent.param.total,
                AnalogyHelper.escapeSingleQuotes(keyEvent.label)
            ), null
        )
        // Code -3 writes the label into the current blank of the stored answer, and code -2 closes
        // the keyboard on the last blank.
        when (keyEvent.keyCode) {
            // 输入回调,写入对应空的作答
            -3 -> {
                val text = keyEvent.label
                // The stored answer is parsed into a bean sized for total blanks, so the index can
                // be checked against blankCount before writing.
                val bean = FillAnswerParser.parseFillAnswer(
                    quesBean.stuSimilarRecords.stuAnswer, keyEvent.param.total
                )
                if (keyEvent.param.index >= 0 && bean.blankCount > keyEvent.param.index) {
                    bean.answer[keyEvent.param.index].stuAnswer = text
                    bean.answer[keyEvent.param.index].defaultPrefix = keyEvent.param.hint
                }
                quesBean.stuSimilarRecords.stuAnswer = GsonUtil.toJson(bean)
            }

            // 最后一个空时收起键盘
            -2 -> {
                // For example, with total 3, the keyboard hides only when index is 2.
                if (keyEvent.param.index == keyEvent.param.total - 1) {
                    keyboardView?.hideKeyboard()
                }
            }
        }
    }

    /**
     * Called when the web page asks for input. The keyboard is opened with this page's position,
     * the blank index, the blank count, the current text and the hint, with this fragment as the
     * key listener.
     */
    override fun onKeyBoardInput(
        postion: Int,
        total: Int,
        input: String,
        optionHint: String
    ) {
        keyboardView?.showKeyboard(
            CustomKeyboardView.InputParam(
                this.position, postion, total, input, optionHint
            ), this
        )
    }

    /**
     * Drops the add tile and maps each remaining answer to its local path or remote URL for the
     * image browser.
     */
    private fun MutableList<HomeWorkAnswerResBean>.toMultiplexImages(): MutableList<MultiplexImage> {
        return mapNotNull {
            if (it.isAddButton) {
                null
            } else {
                MultiplexImage(it.getPathOrRealUrl())
            }
        }.toMutableList()
    }
}
