/*
 * Shows a table of core items topped by a fixed header row, listing only the first five entries
 * until expanded. setCoreList stores the full list, and setExpanded rebuilds rows only when the
 * flag actually changes. Both rebuild through updateCoreData, which builds the visible rows and
 * hands them to replaceData. convert draws the header from a Core flagged empty and draws data
 * rows with level text or numeric scores, depending on DebugFlags.reportConfig.
 */
package com.brasavia.homework.homeworkreport.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.homeworkreport.model.Analyse.Core
import com.drabelia.mkbase.ext.resColor
import app.flags.DebugFlags
import res.ColorRes
import res.LayoutIds
import res.ViewIds
import java.util.ArrayList

class HomeWorkCoreAdapter(mSListBean: ArrayList<Core>) :
    BaseQuickAdapter<Core, BaseViewHolder>(LayoutIds.item_home_work_point) {

    companion object {
        private const val DATA_COUNT = 5
    }

    private var isExpanded = false
    /**
     * Holds the full list so that expanding can bring back the entries the collapsed view dropped.
     */
    private var coreList = listOf<Core>()

    fun setCoreList(data: List<Core>) {
        this.coreList = data
        updateCoreData(isExpanded, data)
    }

    fun isExpanded(): Boolean {
        return isExpanded
    }

    /**
     * 是否展开
     */
    fun setExpanded(expanded: Boolean) {
        if (isExpanded != expanded) {
            isExpanded = expanded
            updateCoreData(isExpanded, coreList)
        }
    }

    private fun updateCoreData(expanded: Boolean, data: List<Core>) {
        val listData = if (data.isNotEmpty()) {
            (if (expanded) {
                data
            } else {
                // For example, 8 entries collapsed give 5 rows plus the header (6 rows), and
                // expanded give 9 rows; 3 entries show all 3 either way.
                data.subList(0, minOf(data.size, DATA_COUNT))
            }).toMutableList().also {
                // The header goes into the copy made by toMutableList, so coreList itself never
                // contains it.
                it.add(0, Core(true))
            }
        } else {
            // An empty list gets no header row, so the table shows nothing.
            data
        }
        replaceData(listData)
    }

    override fun convert(helper: BaseViewHolder, item: Core) {
        when {
            //固定布局
            item.empty -> {
                helper.setText(ViewIds.tv_ques_name, "核心素养")
                    .setTextColor(ViewIds.tv_ques_name, resColor(ColorRes.text_black_9))
                    .setText(ViewIds.tv_my_sort, "题号")
                    .setTextColor(ViewIds.tv_my_sort, resColor(ColorRes.text_black_9))
                    .setText(ViewIds.tv_my_score, "我的得分")
                    .setTextColor(ViewIds.tv_my_score, resColor(ColorRes.text_black_9))
                    .setText(ViewIds.tv_class_score, "班级均分")
                    .setTextColor(ViewIds.tv_class_score, resColor(ColorRes.text_black_9))
            }
            else -> {
                // With reportConfig on, level strings replace the numeric class and student
                // scores.
                val classScore = if (DebugFlags.reportConfig) {
                    item.classLevel
                } else {
                     item.score
                } //班级均分
                val myScore = if (DebugFlags.reportConfig) {
                    item.stuLevel
                } else {
                    item.stuScore
                } //我的成绩
                helper.setText(ViewIds.tv_ques_name, item.name)
                    .setText(ViewIds.tv_my_sort, item.queSort)
                    .setText(ViewIds.tv_my_score, myScore)
                    .setText(ViewIds.tv_class_score, classScore)
                    .addOnClickListener(ViewIds.tv_ques_name, ViewIds.tv_my_sort)

                // Colouring applies only in score mode, and both scores must parse as floats. For
                // example, "72" against a class average of "80.5" is shown red, while an equal or
                // higher score is shown black.
                if (!DebugFlags.reportConfig) {
                    helper.setTextColor(
                        ViewIds.tv_my_score,
                        resColor(if (item.stuScore.toFloat() < item.score.toFloat()) {
                            ColorRes.text_red
                        } else {
                            ColorRes.text_black_3
                        })
                    )
                }
            }
        }
    }


}
