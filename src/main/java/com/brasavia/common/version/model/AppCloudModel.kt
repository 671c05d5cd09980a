/*
 * Describes one app version as registered in the cloud: version code and name, download url with
 * its MD5, whether the update is forced, and a message. dataModel holds the settings for an event
 * popup and defaults to an empty DataModel.
 */
package com.brasavia.common.version.model

import androidx.annotation.Keep

/**
 * 应用在云端登记的版本（按包名查询的结果之一），也用于活动弹窗（dataModel）。
 */
@Keep
class AppCloudModel {
    var packageName: String = ""
    var versioncode: Int = 0
    var versionName: String? = null
    var version: String? = null
    var url: String? = null
    var fileMd5: String? = null
    var isMustUpdate: Boolean = false
    var msg: String? = null
    var icon: String? = null
    var title: String? = null
    var dataModel: DataModel = DataModel()

    /** 活动弹窗的配置 */
    @Keep
    class DataModel {
        var iconCloud: String = ""
        var title: String = ""
        var url: String = ""
        // Show times stay as raw strings; nothing in this class parses them.
        var startShowTime: String? = null
        var endShowTime: String? = null
        var disShowAfterCancelTimes: Int = 0
        var disShowDuration: Int = 0
    }
}
