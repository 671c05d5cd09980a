/*
 * Adapter for a history list of title rows (type 0) and answer rows (type 1) that also serves as a
 * Glide ListPreloader model provider. convert binds text only for title rows. getPreloadRequest
 * builds a request only for answer rows, from the answer url with correctTimeStamp appended as a
 * query. getPreloadItems offers at most the single item at each position.
 */
package com.brasavia.homework.history

import android.graphics.drawable.Drawable
import res.ViewIds
import api.UrlHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.homework.history.entity.HwAnswerEntity
import com.brasavia.homework.history.entity.HwHistoryTitleEntity

class HwHistoryAnswerAdapter protected constructor() : BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>(null), ListPreloader.PreloadModelProvider<MultiItemEntity> {

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity)  {
        // Branches on view type, which BaseMultiItemQuickAdapter takes from each item's itemType.
        when(helper.itemViewType){
            0->{
                val entity = item as HwHistoryTitleEntity
                helper.setText(ViewIds.tv_question_name,entity.title)
            }
            1->{
                val entity = item as HwAnswerEntity
            }
        }
    }

    private fun getPreloadRequest(item: MultiItemEntity): RequestBuilder<Drawable>? {
        // Title rows have no image, so they yield null and are skipped by the preloader.
        if (item.itemType != 1) {
            return null
        }
        item as HwAnswerEntity
        // The stamp in the query gives a new Glide cache key whenever correctTimeStamp changes.
        return Glide.with(mContext).load(UrlHelper.toFullUrl(item.url) + "?" + item.correctTimeStamp)
    }

    override fun getPreloadItems(position: Int): List<MultiItemEntity> {
        // For position 4 of 10 items this returns the one item at 4; the last position returns an
        // empty list.
        position.plus(1).let {  index ->
            return if (index >= mData.size) {
                emptyList()
            } else {
                mData.subList(position, index)
            }
        }
    }

    override fun getPreloadRequestBuilder(item: MultiItemEntity): RequestBuilder<Drawable>? {
        return getPreloadRequest(item)
    }

    companion object

}
