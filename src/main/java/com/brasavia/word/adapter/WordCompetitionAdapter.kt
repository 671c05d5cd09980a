/*
 * Binds a competition row with its title, send time and end time, and sets the action label and
 * its color from isSubmit and status.
 */
package com.brasavia.word.adapter

import android.view.View
import app.res.ColorRes
import app.res.Id
import app.res.Layout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.brasavia.word.model.WordHomeWork
import com.drabelia.mkbase.ext.DimenExt

class WordCompetitionAdapter : BaseQuickAdapter<WordHomeWork, BaseViewHolder>(Layout.item_word_competition){
    override fun convert(helper: BaseViewHolder, item: WordHomeWork) {
        helper.setText(Id.tv_title,item.title)
            .setText(Id.start_time_txt,item.sendTime)
            .setText(Id.stop_time_txt,item.endTime)
        val tv_option=helper.getView<View>(Id.tv_option) as SuperTextView
        // Submitted rows read status 0 as not yet published (gray #BBBBBB) and every other status
        // as a report link in the main color.
        if (item.isSubmit==1){//完成
            if (item.status == 0){
                tv_option.text="未公布"
                tv_option.Q(DimenExt.parseColor("#BBBBBB"))
            }else{
                tv_option.text="查看报告"
                tv_option.Q(DimenExt.getColor(ColorRes.myMainColor))
            }
        }else{
            // On unsubmitted rows, -1 (not started) and 1 (closed) are paired with gray. Every
            // other status, including 0, gives the start label in #27ceb7.
            if (item.status==-1){//未开始
                tv_option.text="未开始"
                tv_option.Q(DimenExt.parseColor("#BBBBBB"))
            }else if (item.status == 1){//已截止
                tv_option.text="已截止"
                tv_option.Q(DimenExt.parseColor("#BBBBBB"))
            }else{
                tv_option.text="开始竞赛"
                tv_option.Q(DimenExt.parseColor("#27ceb7"))
            }
        }
    }
}
