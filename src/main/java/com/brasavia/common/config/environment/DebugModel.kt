package com.brasavia.common.config.environment

import androidx.annotation.Keep

/**
 * 调试设置：自定义服务器地址与各调试开关（保存在本地，并随学生信息保存）。
 */
@Keep
class DebugModel {
    /** 自定义服务器地址，null 时用正式环境 */
    var customUrl: String? = null
    var addSSLParams: Boolean = false
    var canDebugWebView: Boolean = false
    var canLogcat: Boolean = false
    var useMinVersionCode: Boolean = false
    var useCloudControl: Boolean = false

    /** 登录时所用的渠道（AppChannel.value），交给由本应用启动的课堂应用 */
    var defaulAppChannel: Int = 0
}
