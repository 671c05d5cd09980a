/*
 * Binds each book to a row showing its name and a cover loaded with Glide, center-cropped with
 * rounded corners of radius 10. An empty cover_url loads the bundled testbook_cover image
 * directly.
 */
package com.brasavia.word.adapter

import android.widget.ImageView
import app.res.Id
import app.res.Layout
import app.res.Mipmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.word.model.BookInfoModel
import api.UrlHelper

class BookSelectAdapter : BaseQuickAdapter<BookInfoModel.BookBean, BaseViewHolder>(Layout.item_book_select) {

    override fun convert(helper: BaseViewHolder, item: BookInfoModel.BookBean) {
        helper.setText(Id.tv_name, item.book_name)

        // 封面
        val iv = helper.getView<ImageView>(Id.iv_book)
        if (item.cover_url.isEmpty()) {
            Glide.with(mContext)
                .load(Mipmap.testbook_cover)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(10)))
                .into(iv)
        } else {
            // A non-empty path is expanded with UrlHelper.toFullUrl, and the bundled cover is
            // shown while the image loads and again if the load fails.
            Glide.with(mContext)
                .load(UrlHelper.toFullUrl(item.cover_url))
                .error(Mipmap.testbook_cover)
                .placeholder(Mipmap.testbook_cover)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(10)))
                .into(iv)

        }

    }


}
