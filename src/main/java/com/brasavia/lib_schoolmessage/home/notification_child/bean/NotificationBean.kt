/*
 * Turns one NotificationRowsBean row into a display model for a notification. The companion's
 * convert copies the row's id, notice id, title, service type, creation time, body, file ids,
 * avatar and read flag onto a fresh instance. For service types 6 and 9 it also parses JSON into
 * the nested NoticeBean, which the read-only url property then exposes. Fields that convert never
 * touches, such as isExpandable and files, keep their defaults until a caller sets them.
 */
package com.brasavia.lib_schoolmessage.home.notification_child.bean

import com.drabelia.mkbase.utils.GsonUtil

class NotificationBean {
    companion object {
        fun convert(messageResponseBean: NotificationRowsBean): NotificationBean {
            val messageBean = NotificationBean()
            messageBean.id = messageResponseBean.id
            messageBean.noticeId = messageResponseBean.notice_id
            messageBean.title = messageResponseBean.title
            messageBean.type = messageResponseBean.service_type
            messageBean.time = messageResponseBean.gmt_create
            messageBean.message = messageResponseBean.body
            messageBean.fileIds=messageResponseBean.fileIds
            // Type 6 keeps its notice JSON in body; a null body or a null result from the parse
            // leaves noticeBean null.
            if (messageResponseBean.service_type == 6) {
                messageResponseBean.body?.let {
                    val notice = GsonUtil.fromJson(
                        it,
                        NoticeBean::class.java
                    )
                    if (notice != null) {
                        messageBean.noticeBean = notice
                    }
                }
            } else if (messageResponseBean.service_type == 9) {
                // Type 9 reads the same NoticeBean shape from ext_parameters instead of body;
                // every other service type leaves noticeBean null.
                messageResponseBean.ext_parameters?.let {
                    val notice =
                        GsonUtil.fromJson(it, NoticeBean::class.java)
                    if (notice != null) {
                        messageBean.noticeBean = notice
                    }
                }
            }
            messageBean.tea_avatar = messageResponseBean.tea_avatar
            // Only an is_read of exactly 1 counts as read, so 0, 2 or any other value gives false.
            messageBean.isRead = messageResponseBean.is_read == 1
            return messageBean
        }
    }

    private fun doCheckUrl(url: String): String {
        var imageurl = url.substring(url.indexOf("https://"))
        if (imageurl.length == 0) imageurl = url.substring(url.indexOf("http://"))
        if (imageurl.length > 0) {
            if (imageurl.contains("/n")) {
                imageurl = imageurl.substring(0, imageurl.indexOf("/n"))
            }
            if (imageurl.contains("/r")) {
                imageurl = imageurl.substring(0, imageurl.indexOf("/r"))
            }
            return imageurl
        } else {
            return ""
        }
    }
    var id: Int = 0
//    标识符id（多条内容在数据库中的唯一ID）
    var noticeId: String? = null
    var title: String? = null
    var tea_avatar: String? = null
    var isRead: Boolean =false
    var type = 0
    var time: Long = 0
    var message: String? = null
    /**
     * convert never assigns this, so it starts as null rather than false until a caller sets it.
     */
    var isExpandable:Boolean? = null
    var noticeBean: NoticeBean? = null
    /**
     * Falls back to an empty string when noticeBean or its url is null, so readers never get null
     * here.
     */
    val url: String
        get() = noticeBean?.url ?: ""
    var fileIds = ""
    /**
     * convert copies fileIds as a string but never fills this list, so it stays empty until a
     * caller adds entries.
     */
    var files: MutableList<FileBean> = arrayListOf()
    /**
     * Target type for the Gson parse in convert, so the JSON keys must match these field names to
     * be filled.
     */
    class NoticeBean{
        var serviceName: String? = null
        var content: String = ""
        var serviceColor: String? = null
        var type: String? = null
        var url: String? = null
        var urlList: List<UrlBean> = arrayListOf()
        var audioPath: String? = null
        var audioLength: Int = 0
        var images: ArrayList<String> = arrayListOf()
    }
    class UrlBean{
        var id: String = ""
        var url: String = ""
    }
}
