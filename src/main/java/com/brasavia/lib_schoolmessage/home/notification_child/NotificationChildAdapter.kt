/*
 * Binds NotificationBean rows of item_school_notice for the notification lists. Unread state shows
 * as a dot rather than a label. A voice note plays or stops through AudioPlayManager, and attached
 * files go to a per-row FileThumbnailViewAdapter that carries the file listener set here. The
 * text's folded state is kept on the item across rebinds.
 */
package com.brasavia.lib_schoolmessage.home.notification_child

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.UrlHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.home.notice.FileThumbnailViewAdapter
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationBean
import com.brasavia.lib_schoolmessage.view.ExpandableTextView
import com.drabelia.mkbase.ext.loadImage
import com.drabelia.mkbase.utils.DateUtils

/**
 * Rows of a notification list: the sender and kind of message, the time, a dot while unread, the
 * title and text (folded when long), a voice note to play and the attached files.
 */
class NotificationChildAdapter :
    BaseQuickAdapter<NotificationBean, BaseViewHolder>(R.layout.item_school_notice) {

    /**
     * Passed to each row's file adapter at bind time, so it must be set before the rows bind.
     */
    private var fileClickListener: FileThumbnailViewAdapter.OnFileClickListener? = null

    fun setOnFileClickListener(listener: FileThumbnailViewAdapter.OnFileClickListener?) {
        fileClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: NotificationBean) {
        val notice = item.noticeBean
        helper.setText(R.id.tv_title, item.title ?: "")
            .setText(R.id.tv_service_name, notice?.serviceName ?: "")
            .setText(R.id.tv_time, DateUtils.format(item.time, "yyyy-MM-dd HH:mm"))
            .setGone(R.id.tv_read_state, false)
            .setGone(R.id.view_unread, !item.isRead)
        helper.getView<ImageView>(R.id.iv_avatar).loadImage(UrlHelper.toFullUrl(item.tea_avatar))
        val content = helper.getView<ExpandableTextView>(R.id.etv_content)
        // The notice's content comes first, then message, otherwise empty text; the stored
        // isExpandable restores the folded state.
        content.setCommendInfo(notice?.content ?: item.message ?: "", item.isExpandable)
        content.setExpandChange { item.isExpandable = it }

        // With no audio path the label hides, though its text is still set; a null audioLength
        // reads "语音 0″".
        val audioPath = notice?.audioPath ?: ""
        helper.setGone(R.id.tv_audio, audioPath.isNotEmpty())
            .setText(R.id.tv_audio, "语音 ${notice?.audioLength ?: 0}″")
        // The listener is replaced on every bind, so a recycled row plays its own path.
        helper.getView<android.view.View>(R.id.tv_audio).setOnClickListener {
            val url = UrlHelper.toFullUrl(audioPath)
            // Tapping the clip that is playing stops it; a tap on another row, or while nothing
            // plays, starts this row's clip, comparing full urls.
            if (AudioPlayManager.isPlaying && AudioPlayManager.currentUrl == url) {
                AudioPlayManager.stop()
            } else {
                AudioPlayManager.play(url, null)
            }
        }

        // A new layout manager and file adapter are set on every bind, so a recycled row shows
        // only this item's files.
        val files = helper.getView<RecyclerView>(R.id.rv_files)
        files.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // Removing headerLayoutCount turns the adapter position into the item's data index, e.g.
        // position 2 with one header reports notice 1.
        files.adapter = FileThumbnailViewAdapter(helper.adapterPosition - headerLayoutCount, item.files).also {
            it.setOnFileClickListener(fileClickListener)
        }
    }
}
