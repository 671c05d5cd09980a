/*
 * Drives the per-question answer table of the homework report. Assigning items or changing
 * expanded rebuilds the rows via setDataWithHeader, with a synthetic header model first and at
 * most five questions while collapsed. convert renders the header as grey titles and each question
 * with its personal and class scores, an expand arrow, and a red personal score when it trails the
 * class average.
 */
package com.brasavia.homework.homeworkreport.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.homeworkreport.model.AnswerStaticModel
import com.drabelia.mkbase.ext.toColor
import app.flags.DebugFlags
import res.ColorRes
import res.DrawableIds
import res.LayoutIds
import res.ViewIds
import java.text.DecimalFormat
import kotlin.math.min

/**
 * 作业报告-作答情况
 */
class HomeWorkSituationAdapter(mSListBean: ArrayList<AnswerStaticModel>) : BaseQuickAdapter<AnswerStaticModel, BaseViewHolder>(LayoutIds.item_home_work_situation) {
    /**
     * Setting the current value again is ignored; only a change reloads the rows.
     */
    var expanded = false
        set(value) {
            if (field != value) {
                field = value
                setDataWithHeader(field, items)
            }
        }

    var items: List<AnswerStaticModel> = emptyList()
        set(value) {
            field = value
            setDataWithHeader(expanded, field)
        }

    private fun setDataWithHeader(isExpand: Boolean, data: List<AnswerStaticModel>) {
        replaceData(
            if (data.isEmpty())
                data
            else {
                var list = if (isExpand) data else data.subList(0, min(data.size, 5))
                // The copy keeps the inserted header out of the caller's list; three items give
                // four rows whether collapsed or expanded.
                list = list.toMutableList()
                list.add(0, AnswerStaticModel(true))
                list
            }
        )
    }

    override fun convert(helper: BaseViewHolder, item: AnswerStaticModel) {
        // Both values are computed before the header check, so header rows format their scores
        // too. "#.##" keeps at most two decimals and drops trailing zeros: 7.456 becomes "7.46"
        // and 8.0 becomes "8".
        val classLevel = if (DebugFlags.reportConfig) item.classLevel else DecimalFormat("#.##").format(item.classPerScore.toFloat())
        val stuLevel = if (DebugFlags.reportConfig) item.stuLevel else DecimalFormat("#.##").format(item.stuScore.toFloat())
        if (item.empty) {
            val normalColor = ColorRes.text_black_9.toColor()
            helper.setText(ViewIds.tv_ques_sort, "题号")
                .setTextColor(ViewIds.tv_ques_sort, normalColor)
                .setText(ViewIds.tv_my_score, "我的得分")
                .setTextColor(ViewIds.tv_my_score, normalColor)
                .setText(ViewIds.tv_class_score, "班级均分")
                .setTextColor(ViewIds.tv_class_score, normalColor)
                .setGone(ViewIds.iv_expand, false)
        } else {
            // The arrow is visible only for questions with sub-items, its icon follows isExpanded,
            // and taps on it go to the adapter's child-click listener.
            helper.setText(ViewIds.tv_ques_sort, item.sortIndex)
                .setGone(ViewIds.iv_expand, !item.subItems.isNullOrEmpty())
                .setImageResource(ViewIds.iv_expand, if (item.isExpanded) DrawableIds.book_pack_up else DrawableIds.book_pack_down)
                .setText(ViewIds.tv_my_score, stuLevel)
                .setText(ViewIds.tv_class_score, classLevel)
                .addOnClickListener(ViewIds.iv_expand)
            //分数异常处理
            if (!DebugFlags.reportConfig) {
                // The comparison uses the rounded strings, so a personal 7.999 against a class 8.0
                // reads as "8" versus "8" and stays black.
                val normalColor = if (stuLevel.toFloat() < classLevel.toFloat()) ColorRes.text_red.toColor() else ColorRes.text_black_3.toColor()
                helper.setTextColor(ViewIds.tv_my_score, normalColor)
            }
        }
    }

    companion object
}
