package com.brasavia.lib_schoolmessage.home.notification_child.bean

/**
 * One row of the notification list as the server sends it; NotificationBean.convert turns it into
 * the list item. service_type 6 carries the notice as JSON in body, 9 (H5) in ext_parameters.
 */
class NotificationRowsBean {
    var id: Int = 0
    var notice_id: String? = null
    var title: String? = null
    var service_type: Int = 0
    var gmt_create: Long = 0
    var body: String? = null
    var ext_parameters: String? = null
    var fileIds: String = ""
    var tea_avatar: String? = null
    var is_read: Int = 0
}
