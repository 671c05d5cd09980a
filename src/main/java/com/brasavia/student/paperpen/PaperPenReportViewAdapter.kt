/*
 * Binds each HomeWorkListBean to a report row showing its title, homework name and score. A
 * correctState of 2 hides the waiting icon and shows the score area, and any other value does the
 * reverse.
 */
package com.brasavia.student.paperpen

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.student.R

class PaperPenReportViewAdapter(data: List<HomeWorkListBean>) :
    BaseQuickAdapter<HomeWorkListBean, BaseViewHolder>(R.layout.item_paper_pen_report_view, data) {
    override fun convert(helper: BaseViewHolder, item: HomeWorkListBean) {
        helper.setText(R.id.title_txt, item.bankName + "纸笔作业")
            .setText(R.id.tv_homework_name, item.workTitle)
            .setGone(R.id.iv_waitcorrect, item.correctState != 2)
            .setVisible(R.id.rl_score, item.correctState == 2)
            .setText(
                R.id.tv_score,
                Html.fromHtml("${item.totalScore}<small><small>分</small></small>")
            )
    }
}
