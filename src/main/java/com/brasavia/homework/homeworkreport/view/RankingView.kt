/*
 * Fills a report header card from a score bean and homework info. setData writes the time labels,
 * picks total and average texts by hwTypeCode, then gives the score view a progress value and
 * label. That progress is filled only when correctState is 2 and either answers are published or
 * firstType is 6; every other case shows 0 and "--".
 */
package com.brasavia.homework.homeworkreport.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.flags.DebugFlags
import res.DimenRes
import res.DrawableIds
import com.brasavia.homework.databinding.ItemReportHeaderBinding
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.brasavia.homework.homeworkreport.model.StuHwScoreResponse
import com.drabelia.mkbase.ext.formatPercent
import com.drabelia.mkbase.ext.formatScore
import com.drabelia.mkbase.ext.hide
import com.drabelia.mkbase.ext.px

class RankingView : ConstraintLayout {

    /**
     * Inflated with this view as parent during construction, so setData can run any time after
     * that.
     */
    private val binding = ItemReportHeaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(DrawableIds.bg_new)
        setPadding(0, 0, 0, px(DimenRes.dp_10))
    }

    /**
     * Splits seconds into whole minutes and the remainder with no zero padding, so 125 gives 2'5"
     * and 59 gives 0'59".
     */
    private fun formatDuration(seconds: Int): String {
        val m = seconds / 60
        val s = seconds % 60
        return "$m'$s\""
    }

    @SuppressLint("SetTextI18n")
    fun setData(model: StuHwScoreResponse.ScoreBean, workInfo: HomeWorkInfoBean, isTotalScorePaper: Boolean) {
        val isCorrectReport = workInfo.correctState == 2
        val isPublishAnswer = workInfo.isPublishAnswer != 0
        val isPeiHeReport = workInfo.firstType == 6
        // From firstType 5 on, a zero time shows "--"; below 5, type 3 always shows "--" and other
        // types format even zero as 0'0".
        if (workInfo.firstType >= 5) {
            // 用时为0时显示--
            binding.tvMyTime.text = "我的用时：${if (model.hwDuration == 0) "--" else formatDuration(model.hwDuration)}"
            binding.tvAverageTime.text = "平均用时：${if (model.avgUserTime == 0) "--" else formatDuration(model.avgUserTime)}"
        } else {
            binding.tvMyTime.text = "我的用时：${if (workInfo.firstType == 3) "--" else formatDuration(model.hwDuration)}"
            binding.tvAverageTime.text = "平均用时：${if (workInfo.firstType == 3) "--" else formatDuration(model.avgUserTime)}"
        }
        // Full mark is the paper's totalScore string when isTotalScorePaper, 0 if it does not
        // parse, otherwise the bean's fullScore.
        var totalScore = if (isTotalScorePaper) {
            workInfo.totalScore.toFloatOrNull() ?: 0f
        } else {
            model.fullScore
        }
        when (workInfo.hwTypeCode) {
            "203" -> {
                binding.tvTotalScoreName.text = "错题"
                binding.tvAverageScoreName.text = "平均正确率"
                binding.homeworkScoreView.text = "正确率%"
                binding.tvTotalScore.text = "${workInfo.wrongCount}/${workInfo.quesCount}"
                binding.tvAverageScore.text = model.avgRightRate.formatPercent()
            }
            "202" -> {
                //不展示分数
                hide(binding.tvTotalScore)
                hide(binding.tvAverageScore)
                hide(binding.tvTotalScoreName)
                hide(binding.tvAverageScoreName)
                binding.homeworkScoreView.text = "作业得分"
            }
            else -> {
                binding.tvTotalScoreName.text = "总分"
                binding.tvAverageScoreName.text = "平均分 "
                binding.homeworkScoreView.text = "作业得分"
                binding.tvTotalScore.text = totalScore.formatScore().toString().replace(".0", "")
                binding.tvAverageScore.text = model.avgScore
            }
        }

        // Published answers are checked first, so a corrected type-6 report with published answers
        // still follows the hwTypeCode rules below.
        if (isCorrectReport && isPublishAnswer) {
            // The score is shown as a truncated percentage of the full mark, so 45 of 60 gives 75,
            // and a zero full mark gives 0 instead of a division by zero.
            val percent = if (totalScore != 0f) {
                (model.totalScore / totalScore * 100).toInt()
            } else 0
            // For code 203, both the bar and its label come from workInfo.rightRate times 100, so
            // 0.85 gives 85.
            when (workInfo.hwTypeCode) {
                "203" -> {
                    //展示正确率
                    binding.scoreView.setMaxValue(
                        (workInfo.rightRate * 100).toInt(),
                        "${(workInfo.rightRate * 100).formatScore()}",
                    )
                }
                "202" -> {
                    //不展示分数
                    binding.scoreView.setMaxValue(0, "--")
                }
                else -> {
                    // With the flag on, the label is the level, which is blank when missing
                    // because its getter never yields null.
                    if (DebugFlags.reportConfig) {//展示等级
                        binding.scoreView.setMaxValue(percent, model.totalLevel.toString())
                    } else {
                        binding.scoreView.setMaxValue(
                            percent,
                            model.totalScore.formatScore().toString().replace(".0", ""),
                        )
                    }
                }
            }
        } else if (isCorrectReport && isPeiHeReport) {
            val percent = if (totalScore != 0f) {
                (model.totalScore / totalScore * 100).toInt()
            } else 0
            // Type-6 reports always show the numeric score here, whatever hwTypeCode or the level
            // flag says.
            binding.scoreView.setMaxValue(percent, model.totalScore.formatScore().toString().replace(".0", ""))
        } else {
            binding.scoreView.setMaxValue(0, "--")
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
