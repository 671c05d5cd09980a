package com.brasavia.lib_schoolmessage.home.notice

import android.widget.ImageView
import api.UrlHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.home.notification_child.bean.FileBean
import com.drabelia.mkbase.ext.loadImage

/**
 * The files of one notice (the notice at noticePos of its list) as thumbnails with their names. A
 * tap reports the notice's position, the file's position and the file.
 */
class FileThumbnailViewAdapter(
    private val noticePos: Int,
    data: List<FileBean>,
) : BaseQuickAdapter<FileBean, BaseViewHolder>(R.layout.item_notice_file_thumbnail, data.toMutableList()) {

    /** NoticeActivity's listener: a thumbnail was tapped. */
    interface OnThumbnailClickListener {
        fun onThumbnailClick(noticePos: Int, filePos: Int, item: FileBean)
    }

    /** The notification lists' listener: a file was tapped. */
    interface OnFileClickListener {
        fun onFileClick(noticePos: Int, pos: Int, item: FileBean)
    }

    private var thumbnailClickListener: OnThumbnailClickListener? = null
    private var fileClickListener: OnFileClickListener? = null

    init {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position) ?: return@setOnItemClickListener
            thumbnailClickListener?.onThumbnailClick(noticePos, position, item)
            fileClickListener?.onFileClick(noticePos, position, item)
        }
    }

    fun setOnThumbnailClickListener(listener: OnThumbnailClickListener?) {
        thumbnailClickListener = listener
    }

    fun setOnFileClickListener(listener: OnFileClickListener?) {
        fileClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: FileBean) {
        helper.setText(R.id.tv_file_name, item.title)
        // A converted file shows its first page image; until then only the name is shown.
        val thumbnail = item.imgUrl.ifEmpty { if (item.fileType == 1) item.fileUrl else "" }
        helper.getView<ImageView>(R.id.iv_thumbnail)
            .loadImage(if (thumbnail.isEmpty()) null else UrlHelper.toFullUrl(thumbnail))
    }
}
