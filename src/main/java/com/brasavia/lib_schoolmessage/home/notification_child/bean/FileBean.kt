/*
 * Mutable holder for one file's metadata; every field defaults to zero or an empty string, so none
 * is ever null.
 */
package com.brasavia.lib_schoolmessage.home.notification_child.bean

class FileBean {
    var convertCount: Int = 0
    var convertState: Int = 0
    var fileSize: Long = 0
    var fileUrl: String = ""
    var fileType: Int = 0
    var imgCount: Int = 0
    var iscloud = 0
    var resultUrl: String = ""
    var title: String = ""
    var fileMd5: String = ""
    var id: String = ""
    var createTime: String = ""
    var fileExt: String = ""
    var imgUrl: String=""
}
