package webapi

import api.UrlHelper

/**
 * 消息的接口地址。
 */
object MessageUrlHelper {

    /** 全部消息设为已读：userType、userId */
    @JvmStatic
    fun clearRead(): String = UrlHelper.getBaseUrl() + "/message/notice/clearRead"
}
