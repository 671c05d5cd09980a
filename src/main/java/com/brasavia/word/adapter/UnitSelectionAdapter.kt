/*
 * Binds a unit card that changes with submission state and score. A score of 90 or more uses the
 * good icon on green, 74 to 89 the so-so icon on yellow, and anything lower the weak icon on red:
 * 89 gives yellow and 73 gives red. A submitted card (isSubmit 1) shows correct/total words with
 * its band's icon and background. Any other card gets the gray background and a lock image, which
 * is icon_lock when nothing is done and icon_gray_lock otherwise.
 */
package com.brasavia.word.adapter

import app.res.Drawable2
import app.res.Id
import app.res.Layout
import app.res.Mipmap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.word.helper.WordPrefs
import com.brasavia.word.model.BookStatisticModel

class UnitSelectionAdapter : BaseQuickAdapter<BookStatisticModel, BaseViewHolder>(Layout.item_unit_selection) {


    override fun convert(helper: BaseViewHolder, item: BookStatisticModel) {
        // 0 未完成，1完成

        val score = item.score
        val typeRes = if (score >= 90) {//优秀
            Drawable2.collection_good
        } else if (score in 74..89) {//轻松拿下
            Drawable2.collection_soso
        } else {//需要努力
            Drawable2.collection_weak
        }
        val backgroundRes = if (score >= 90) {
            Drawable2.background_green_bg
        } else if (score in 74..89) {
            Drawable2.background_yellow_bg
        } else {
            Drawable2.background_red_bg
        }


        // The second title uses the short form of lesson when lesson is not empty, and otherwise
        // repeats the trimmed unit name.
        helper.setText(Id.tv_title, WordPrefs.trimTitle(item.unitName))
            .setText(
                Id.tv_second_title,
                if (item.lesson.isNotEmpty()) WordPrefs.getShortTitle(item.lesson) else WordPrefs.trimTitle(item.unitName)
            )
            .setText(Id.tv_rate, "${item.correctWord}/${item.wordCount}")
            .setText(Id.tv_percent, "${item.answerProgress}%")
            .setGone(Id.tv_rate, item.isSubmit == 1)
            .setGone(Id.iv_rate, item.isSubmit == 0)
            .setImageResource(Id.iv_type, if (item.isSubmit == 1) typeRes else Mipmap.icon_white_smail)//答案类型
            .setGone(Id.tv_percent, item.isSubmit == 0 && item.doneCount > 0)
            .setBackgroundRes(Id.cl_book, if (item.isSubmit == 1) backgroundRes else Drawable2.background_gray_bg)
            .setImageResource(Id.iv_rate, if (item.isSubmit == 0 && item.doneCount == 0) Drawable2.icon_lock else Mipmap.icon_gray_lock)


    }
}
