package api

/**
 * 学校消息（通知）的接口地址。
 */
object MessageUrls {

    /** 通知分页列表：page、limit、userId、category、subjectId、readState */
    @JvmStatic
    fun getNotificationList(): String = UrlHelper.getBaseUrl() + "/message/notice/getNotificationList"

    /** 按 id 取资源文件（含转换状态）：ids */
    @JvmStatic
    fun getResourceFileListByIds(): String = UrlHelper.getBaseUrl() + "/resource/file/getResourceFileListByIds"

    /** 标记通知已读 */
    @JvmStatic
    fun setReadNotice(): String = UrlHelper.getBaseUrl() + "/message/notice/setReadNotice"

    /** 更新通知的已读状态 */
    @JvmStatic
    fun updateReadState(): String = UrlHelper.getBaseUrl() + "/message/notice/updateReadState"
}
