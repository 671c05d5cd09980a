/*
 * Shows a homework revision list that mixes title rows (type 0) with student resource rows (type
 * 1), and preloads their images through Glide. Resource rows show an image for resType 2 or 8 and
 * an audio player for resType 3 or 9. The same getPreloadRequest builds the request both when
 * binding and for ListPreloader, so a preloaded image uses the same model the row later loads.
 * getPreloadItems hands ListPreloader at most one item per position.
 */
package com.brasavia.homework.history

import android.graphics.drawable.Drawable
import android.widget.ImageView
import res.LayoutIds
import res.ViewIds
import api.UrlHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.common.audio.play.HorAudioPlayView
import com.brasavia.homework.history.entity.HomeWorkHistoryTitleEntity
import com.brasavia.homework.history.entity.HomeWorkStudentResourceEntity
import com.drabelia.mkbase.ext.GlideExt

class HomeWorkHistoryReviseAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>(data), ListPreloader.PreloadModelProvider<MultiItemEntity> {

    init {
        addItemType(0,LayoutIds.item_home_work_correction_question)
        addItemType(1,LayoutIds.item_home_work_history_revise)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity)  {
        // The view type comes from each entity's itemType, so the cast in each branch matches the
        // layout registered for it in init.
        when(helper.itemViewType){
            0->{
                val entity = item as HomeWorkHistoryTitleEntity
                helper.setText(ViewIds.tv_question_name,entity.title)
            }
            1->{
                val entity = item as HomeWorkStudentResourceEntity
                val imgStuAnswerId = ViewIds.img_stu_answer
                // setVisible hides views with INVISIBLE, so a row whose resType fits neither pair
                // keeps the space of both views, empty.
                helper.setVisible(imgStuAnswerId,entity.resType == 2 || entity.resType == 8)
                    .setVisible(ViewIds.hwap_play_view, entity.resType == 3 || entity.resType == 9)
                    .setText(ViewIds.tv_student_name_count, entity.quesTitle)
                if (entity.resType == 2 || entity.resType == 8) {
                    val view = helper.getView<ImageView>(imgStuAnswerId)
                    getPreloadRequest(item)
                        ?.apply(GlideExt.requestOptions())
                        ?.into(view)
                }else if(entity.resType == 3 || entity.resType == 9){
                   val view = helper.getView<HorAudioPlayView>(ViewIds.hwap_play_view)
                    // Duration is scaled by 1000 before binding; for example, 15 becomes 15000.
                    val wholeDuration: Int = entity.duration * 1000
                    view.bindAudio(UrlHelper.toFullUrl(entity.url), wholeDuration)
                }
            }
        }
    }

    private fun getPreloadRequest(item: MultiItemEntity): RequestBuilder<Drawable>? {
        // Title rows have nothing to load, so ListPreloader gets null and skips them.
        if (item.itemType != 1) {
            return null
        }
        item as HomeWorkStudentResourceEntity
        // Appending correctTimeStamp as a query makes the URL, and with it Glide's cache key,
        // change whenever the stamp changes. For example, stamp 42 loads the full URL followed by
        // ?42.
        return Glide.with(mContext).load(UrlHelper.toFullUrl(item.url) + "?" + item.correctTimeStamp)
    }

    override fun getPreloadItems(position: Int): List<MultiItemEntity> {
        // Returns only the item at position: for position 3 of 10 items the sublist is [3,4). At
        // the last position, index equals size and the list is empty.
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
