/*
 * Binds one study question whose layout depends on mode. Mode 2 shows the title in tv_ques_word.
 * Modes 1 and 3 show it in tv_ques_first and split it at ';' into a first and second line. The
 * head background and icon then show the answer: green with a right mark when selected and
 * correct, red with a mistake mark when selected and wrong, and the plain background with no icon
 * otherwise.
 */
package com.brasavia.word.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import app.res.Drawable2
import app.res.Id
import app.res.Layout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.word.model.StudyListModel
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.utils.LogUtils

class StudyQuesAdapter(data: List<StudyListModel>, private val mode: Int) :
    BaseQuickAdapter<StudyListModel, BaseViewHolder>(Layout.item_study_ques, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: StudyListModel) {


        val fault = item.title.indexOf(";") != -1
        // Every bind logs the whole item as JSON.
        LogUtils.i("StudyQuesAdapter", JsonHelper.toJson(item))
        helper.setGone(Id.tv_ques_first, mode == 1 || mode == 3)
            .setGone(Id.tv_ques_word, mode == 2)
            .setText(Id.tv_ques_word, item.title)

        val tv_ques_first = helper.getView<TextView>(Id.tv_ques_first)
        val tv_ques_fault = helper.getView<TextView>(Id.tv_ques_second)

        if (mode == 1 || mode == 3) {
            // Only the first two parts are shown: "a;b;c" gives "a" and "b". "a;" gives "a" and an
            // empty second line that is still visible.
            val split = if (fault) item.title.split(";") else ArrayList()
            helper.setGone(Id.tv_ques_second, split.isNotEmpty())
            if (split.isEmpty()) {
                tv_ques_first.text = item.title
            } else {
                tv_ques_first.text = split[0]
                tv_ques_fault.text = split[1]
            }
        }

        // All three branches set both the icon visibility and the background, so a recycled row
        // never keeps the previous item's state.
        if (item.isSelect && item.isRight) {//正确
            helper.setGone(Id.iv_choose, true)
            helper.setBackgroundRes(Id.ll_head_info, Drawable2.green_bg)
            helper.setImageResource(Id.iv_choose, Drawable2.icon_right_pre)
        } else if (item.isSelect && !item.isRight) {//错误
            helper.setGone(Id.iv_choose, true)
            helper.setBackgroundRes(Id.ll_head_info, Drawable2.red_bg)
            helper.setImageResource(Id.iv_choose, Drawable2.icon_mistake_pre)
        } else {
            helper.setGone(Id.iv_choose, false)
            helper.setBackgroundRes(Id.ll_head_info, Drawable2.common_item_bg)
        }
    }
}
