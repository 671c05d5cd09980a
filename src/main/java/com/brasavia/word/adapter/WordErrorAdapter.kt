/*
 * Binds an error-type row with its name and a checked or unchecked icon chosen from isSelect. The
 * selection lives in the item, so the caller must change isSelect and notify the adapter to update
 * the icon.
 */
package com.brasavia.word.adapter

import app.res.Drawable2
import app.res.Id
import app.res.Layout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.word.model.ErrorTypeModel

class WordErrorAdapter : BaseQuickAdapter<ErrorTypeModel, BaseViewHolder>(Layout.item_word_error) {

    override fun convert(helper: BaseViewHolder, item: ErrorTypeModel) {
        helper.setText(Id.tv_error_type, item.typeName)
            .setImageResource(Id.iv_error_select, if (item.isSelect) Drawable2.choose_ed else Drawable2.choose)

    }
}
