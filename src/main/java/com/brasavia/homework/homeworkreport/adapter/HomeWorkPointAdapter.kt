/*
 * Feeds the knowledge-point table of the homework analysis into a BaseQuickAdapter list. Assigning
 * points or changing expanded rebuilds the rows through setDataWithHeader, which puts a synthetic
 * header Point at position 0 and, while collapsed, keeps only the first five points. convert then
 * draws the header as grey column titles and each other row as a point with its two score columns.
 */
package com.brasavia.homework.homeworkreport.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.homeworkreport.model.Analyse
import com.drabelia.mkbase.ext.toColor
import app.flags.DebugFlags
import res.ColorRes
import res.LayoutIds
import res.ViewIds
import kotlin.math.min

/**
 * 作业报告-作业分析 知识点及分析
 */
class HomeWorkPointAdapter(mSListBean: ArrayList<Analyse.Point>) : BaseQuickAdapter<Analyse.Point, BaseViewHolder>(LayoutIds.item_home_work_point) {

    /**
     * Only a real change rebuilds the rows, so setting the same value again causes no reload.
     */
    var expanded = false
        set(value) {
            if (field != value) {
                field = value
                setDataWithHeader(field, points)
            }
        }

    /**
     * Every assignment rebuilds the rows, even when the new list equals the old one.
     */
    var points: List<Analyse.Point> = emptyList()
        set(value) {
            field = value
            setDataWithHeader(expanded, field)
        }

    private fun setDataWithHeader(isExpand: Boolean, data: List<Analyse.Point>) {
        // An empty input stays empty, so no header row is shown without data.
        replaceData(
            if (data.isEmpty())
                data
            else {
                var list = if (isExpand) data else data.subList(0, min(data.size, 5))
                // Copying into a new mutable list keeps the header insert away from the caller's
                // list and any subList view of it; eight points collapsed give five rows plus the
                // header, six in all, and expanded give nine.
                list = list.toMutableList()
                list.add(0, Analyse.Point(true))
                list
            }
        )
    }

    override fun convert(helper: BaseViewHolder, item: Analyse.Point) {
        if (item.empty) {
            val normalColor = ColorRes.text_black_9.toColor()
            helper.setText(ViewIds.tv_ques_name, "知识点")
                .setTextColor(ViewIds.tv_ques_name, normalColor)
                .setText(ViewIds.tv_my_sort, "题号")
                .setTextColor(ViewIds.tv_my_sort, normalColor)
                .setText(ViewIds.tv_my_score, "我的得分")
                .setTextColor(ViewIds.tv_my_score, normalColor)
                .setText(ViewIds.tv_class_score, "班级均分")
                .setTextColor(ViewIds.tv_class_score, normalColor)
        } else {
            // With DebugFlags.reportConfig set, the two score columns show personLevel and classLevel
            // instead of the scores.
            val score = if (DebugFlags.reportConfig) item.personLevel else item.personScore
            val level = if (DebugFlags.reportConfig) item.classLevel else item.stuScores
            helper.setText(ViewIds.tv_ques_name, item.pointName)
                .setText(ViewIds.tv_my_sort, item.sort)
                .setText(ViewIds.tv_my_score, score)
                .setText(ViewIds.tv_class_score, level)
                .addOnClickListener(ViewIds.tv_ques_name, ViewIds.tv_my_sort)
            //分数异常处理
            if (!DebugFlags.reportConfig) {
                // The personal score turns red only when it is below the class average; an equal
                // or higher score stays black.
                val normalColor = if (item.personScore.toFloat() < item.stuScores.toFloat()) ColorRes.text_red.toColor() else ColorRes.text_black_3.toColor()
                helper.setTextColor(ViewIds.tv_my_score, normalColor)
            }
        }
    }

    companion object

}
