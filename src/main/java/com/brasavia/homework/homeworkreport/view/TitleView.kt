/*
 * Fills a title header with the homework title, a two-line time block and a score block, each
 * built as styled spans. setData first writes my time over average time, then settles the score
 * text, which stays "--" unless correctState is 2 and either answers are published or firstType is
 * 6. hwTypeCode then chooses between wrong and question counts, a hidden score with centred time,
 * or level or score over full mark.
 */
package com.brasavia.homework.homeworkreport.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.flags.DebugFlags
import res.ColorRes
import res.DimenRes
import com.brasavia.homework.databinding.ItemTitleHeaderBinding
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.brasavia.homework.homeworkreport.model.StuHwScoreResponse
import com.drabelia.mkbase.ext.color
import com.drabelia.mkbase.ext.formatScore
import com.drabelia.mkbase.ext.hide
import com.drabelia.mkbase.ext.px
import com.drabelia.mkbase.utils.SpanUtils

class TitleView : ConstraintLayout {

    private val binding = ItemTitleHeaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        setPadding(0, 0, 0, px(DimenRes.dp_10))
    }

    /**
     * For 60 seconds or more, sec gets whole minutes and min the leftover seconds; below 60, sec
     * stays 0 and min takes all seconds. Both are zero-padded, so 125 gives 02'05" and 45 gives
     * 00'45".
     */
    private fun formatDuration(seconds: Int): String {
        var min = seconds % 60
        var sec = 0
        if (seconds >= 60) {
            sec = seconds / 60
        } else {
            min = seconds
        }
        val str_min = if (sec < 10) {
            "0$sec"
        } else {
            "$sec"
        }
        val str_sec = if (min < 10) {
            "0$min"
        } else {
            "$min"
        }
        return "${str_min}'${str_sec}\""
    }


    @SuppressLint("SetTextI18n")
    fun setData(model: StuHwScoreResponse.ScoreBean, workInfo: HomeWorkInfoBean, isTotalScorePaper: Boolean, title: String) {
        val isCorrectReport = workInfo.correctState == 2
        val isPublishAnswer = workInfo.isPublishAnswer != 0
        val isPeiHeReport = workInfo.firstType == 6

        //作业标题
        binding.tvWorkTitle.text = title

        //用时
        if (workInfo.firstType >= 5) {
            // 用时为0时显示--
            SpanUtils.with(binding.tvTime).append(if (model.hwDuration == 0) "--" else formatDuration(model.hwDuration))
                .setForegroundColor(color(ColorRes.text_black_3))
                .setFontSize(px(DimenRes.sp_28))
                .append("/")
                .setForegroundColor(color(ColorRes.text_black_3))
                .setFontSize(px(DimenRes.sp_16)).appendLine()
                .append(if (model.avgUserTime == 0) "--" else formatDuration(model.avgUserTime))
                .setForegroundColor(color(ColorRes.text_black_9))
                .setFontSize(px(DimenRes.sp_16)).create()
        } else {
            // Below firstType 5, type 3 shows "--" for both times and other types format even zero
            // as 00'00". In both branches my time is large and dark, then a small slash, a line
            // break and the grey average time.
            SpanUtils.with(binding.tvTime).append(if (workInfo.firstType == 3) "--" else formatDuration(model.hwDuration))
                .setForegroundColor(color(ColorRes.text_black_3))
                .setFontSize(px(DimenRes.sp_28))
                .append("/")
                .setForegroundColor(color(ColorRes.text_black_3))
                .setFontSize(px(DimenRes.sp_16)).appendLine()
                .append(if (workInfo.firstType == 3) "--" else formatDuration(model.avgUserTime))
                .setForegroundColor(color(ColorRes.text_black_9))
                .setFontSize(px(DimenRes.sp_16)).create()
        }

        //满分
        var totalScore = if (isTotalScorePaper) {
            // Full mark comes from the paper's totalScore string when isTotalScorePaper, 0 if it
            // does not parse, otherwise from the bean's fullScore.
            workInfo.totalScore.toFloatOrNull() ?: 0f
        } else {
            model.fullScore
        }
        //得分
        var score = "--"
        // Both branches pick the same text: with the level flag on it is totalLevel, blank rather
        // than null when missing; otherwise the score with ".0" stripped, so 45.0 becomes 45.
        if (isCorrectReport && isPublishAnswer) {
            if (DebugFlags.reportConfig) {
                score = model.totalLevel.toString()
            } else {
                score = model.totalScore.formatScore().toString().replace(".0", "")
            }
        } else if (isCorrectReport && isPeiHeReport) {
            score = if (DebugFlags.reportConfig) model.totalLevel.toString() else model.totalScore.formatScore().toString().replace(".0", "")
        }
        // Only the else branch uses score and full mark; code 203 shows counts from workInfo
        // instead.
        when (workInfo.hwTypeCode) {
            "203" -> {
                binding.tvScoreName.text = "错题数/题目数"
                // The wrong count is large, then a small "题/", a line break and the grey question
                // count, for example 3题/ over 20题.
                SpanUtils.with(binding.tvScore).append("${workInfo?.wrongCount}")
                    .setForegroundColor(color(ColorRes.text_black_3))
                    .setFontSize(px(DimenRes.sp_28))
                    .append("题/")
                    .setForegroundColor(color(ColorRes.text_black_3))
                    .setFontSize(px(DimenRes.sp_16)).appendLine()
                    .append("${workInfo.quesCount}题")
                    .setForegroundColor(color(ColorRes.text_black_9))
                    .setFontSize(px(DimenRes.sp_16)).create()
            }
            "202" -> {
                //不展示分数
                hide(binding.tvScoreName)
                hide(binding.tvScore)
                //隐藏分数显示用时在中间
                binding.tvTimeName.gravity = Gravity.CENTER
                binding.tvTime.gravity = Gravity.CENTER
            }
            else -> {
                // In level mode the score text, which is "--" for an ungraded report, is followed
                // by 级, and nothing is appended after the line break.
                if (DebugFlags.reportConfig) {//展示等级
                    binding.tvScoreName.text = "等级"
                    SpanUtils.with(binding.tvScore).append("$score")
                        .setForegroundColor(color(ColorRes.text_black_3))
                        .setFontSize(px(DimenRes.sp_28))
                        .append("级")
                        .setForegroundColor(color(ColorRes.text_black_3))
                        .setFontSize(px(DimenRes.sp_16)).appendLine()
                        .setForegroundColor(color(ColorRes.text_black_9))
                        .setFontSize(px(DimenRes.sp_16)).create()
                } else {
                    binding.tvScoreName.text = "得分/满分"
                    // Score over full mark: with 45 of 60 the first line reads 45分/ and the next
                    // reads 60分, and the full mark is also stripped of ".0".
                    SpanUtils.with(binding.tvScore).append("$score")
                        .setForegroundColor(color(ColorRes.text_black_3))
                        .setFontSize(px(DimenRes.sp_28))
                        .append("分/")
                        .setForegroundColor(color(ColorRes.text_black_3))
                        .setFontSize(px(DimenRes.sp_16)).appendLine()
                        .append("${totalScore.formatScore().toString().replace(".0", "")}分")
                        .setForegroundColor(color(ColorRes.text_black_9))
                        .setFontSize(px(DimenRes.sp_16)).create()
                }
            }
        }

    }

    /**
     * The shorter constructors chain to the three-argument one with style 0, so binding and init
     * run once however the view is built.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i)
}
