package api

/**
 * 微课与消息推送的接口地址（基于当前环境的服务器地址）。
 */
object Api {

    /** 学校（老师）发布的微课列表：quesId、page、limit */
    @JvmStatic
    val TEA_MICRO_LESSON_LIST: String get() = UrlHelper.getBaseUrl() + "/microcourse/micro/getTeaMicroCourseList"

    /** 学生自己的微课列表：quesId、stuId、page、limit */
    @JvmStatic
    val STU_MICRO_LESSON_LIST: String get() = UrlHelper.getBaseUrl() + "/microcourse/micro/getStuMicroCourseList"

    /** 绑定推送设备：userid、deviceid、username[、terminalType] */
    @JvmStatic
    fun getBindPushId(): String = UrlHelper.getBaseUrl() + "/base/push/bindPushId"
}
