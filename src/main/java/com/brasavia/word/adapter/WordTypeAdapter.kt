/*
 * Binds a question-type row with its title and a chosen or unchosen icon taken from isSelect.
 */
package com.brasavia.word.adapter

import app.res.Drawable2
import app.res.Id
import app.res.Layout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.word.model.WordTypeBean

class WordTypeAdapter : BaseQuickAdapter<WordTypeBean, BaseViewHolder>(Layout.item_word_type) {

    override fun convert(helper: BaseViewHolder, item: WordTypeBean) {
        helper.setText(Id.tv_type, item.title)
        // Both branches set the icon, so a recycled row never keeps the previous item's choice
        // state.
        if (item.isSelect) {
            helper.setImageResource(Id.iv_type, Drawable2.icon_ques_choosed)
        } else {
            helper.setImageResource(Id.iv_type, Drawable2.icon_choose)
        }
    }
}
