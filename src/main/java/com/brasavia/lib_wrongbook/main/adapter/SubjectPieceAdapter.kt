/*
 * Binds each SubjectPieceBean to a row of the item_subject_piece layout. convert writes the
 * subject name and its wrong-question count, picks an icon and a color from subId, and passes the
 * parsed color to the SuperTextView's Q method.
 */
package com.brasavia.lib_wrongbook.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean
import com.drabelia.mkbase.ext.DimenExt
import app.resource.DrawableRes2
import app.resource.IdRes2
import app.resource.LayoutRes2

class SubjectPieceAdapter : BaseQuickAdapter<SubjectPieceBean, BaseViewHolder>(LayoutRes2.item_subject_piece) {
    override fun convert(helper: BaseViewHolder, item: SubjectPieceBean) {
        // The count gets the suffix 题, so a totalErrorCount of 7 shows as "7 题".
        helper.setText(IdRes2.tv_subject_name, item.subName)
            .setText(IdRes2.tv_total_wrong_count, "${item.totalErrorCount} 题")
        val view = helper.getView<SuperTextView>(IdRes2.stv_view)
        // Each branch covers two subject ids. For example, "2" and "11" both give wrong_math with
        // #9FD8FC, and any unlisted id falls through to wrong_other with #DADDDE.
        val (icon, color) = when (item.subId) {
            "1", "10" -> DrawableRes2.wrong_chinese to "#FFA89F"
            "2", "11" -> DrawableRes2.wrong_math to "#9FD8FC"
            "3", "12" -> DrawableRes2.wrong_english to "#FFA66F"
            "4", "13" -> DrawableRes2.bg_physics to "#68ABFF"
            "5", "14" -> DrawableRes2.wrong__chemistry to "#8EE0E3"
            "6", "15" -> DrawableRes2.wrong_biology to "#A8E7C1"
            "16", "57" -> DrawableRes2.wrong_politics to "#D7C1FF"
            "17", "8" -> DrawableRes2.wrong_history to "#F5D669"
            "18", "9" -> DrawableRes2.wrong_dili to "#24DBBE"
            else -> DrawableRes2.wrong_other to "#DADDDE"
        }
        helper.setImageResource(IdRes2.iv_subject_icon, icon)
        // The hex string is parsed into a color before it reaches Q.
        view.Q(DimenExt.parseColor(color))
    }
}
