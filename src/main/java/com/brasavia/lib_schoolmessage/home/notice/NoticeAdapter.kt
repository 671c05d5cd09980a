/*
 * Binds NotificationBean rows of item_school_notice for NoticeActivity, where a 已读/未读 label in
 * gray or red stands in for the unread dot and the voice label is hidden. Each row gets its own
 * FileThumbnailViewAdapter, built with the row's data index and the listener set here. The folded
 * or open state of the text is written back to the item, so it survives rebinding.
 */
package com.brasavia.lib_schoolmessage.home.notice

import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.UrlHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationBean
import com.brasavia.lib_schoolmessage.view.ExpandableTextView
import com.drabelia.mkbase.ext.loadImage
import com.drabelia.mkbase.utils.DateUtils

/**
 * NoticeActivity's rows: the teacher, the time, 已读/未读, the notice's title and text, and its
 * files as thumbnails.
 */
class NoticeAdapter : BaseQuickAdapter<NotificationBean, BaseViewHolder>(R.layout.item_school_notice) {

    /**
     * Handed to each row's file adapter when the row binds, so rows already bound keep the
     * listener they were given.
     */
    private var thumbnailClickListener: FileThumbnailViewAdapter.OnThumbnailClickListener? = null

    fun setOnThumbnailClickListener(listener: FileThumbnailViewAdapter.OnThumbnailClickListener?) {
        thumbnailClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: NotificationBean) {
        helper.setText(R.id.tv_title, item.title ?: "")
            .setText(R.id.tv_service_name, item.noticeBean?.serviceName ?: "")
            .setText(R.id.tv_time, DateUtils.format(item.time, "yyyy-MM-dd HH:mm"))
            .setText(R.id.tv_read_state, if (item.isRead) "已读" else "未读")
            .setTextColor(R.id.tv_read_state, if (item.isRead) Color.GRAY else Color.RED)
            .setGone(R.id.view_unread, false)
            .setGone(R.id.tv_audio, false)
        helper.getView<ImageView>(R.id.iv_avatar).loadImage(UrlHelper.toFullUrl(item.tea_avatar))
        val content = helper.getView<ExpandableTextView>(R.id.etv_content)
        // The notice's own content comes first, then message, and otherwise empty text.
        content.setCommendInfo(item.noticeBean?.content ?: item.message ?: "", item.isExpandable)
        // Saves the toggled state on the item so a recycled row rebinds folded or open, as the
        // user left it.
        content.setExpandChange { item.isExpandable = it }
        val files = helper.getView<RecyclerView>(R.id.rv_files)
        // A fresh layout manager and adapter are set on every bind, so a recycled row never shows
        // the previous notice's files.
        files.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // Subtracting headerLayoutCount gives the data index; with one header, the row at adapter
        // position 3 reports notice 2.
        files.adapter = FileThumbnailViewAdapter(helper.adapterPosition - headerLayoutCount, item.files).also {
            it.setOnThumbnailClickListener(thumbnailClickListener)
        }
    }
}
