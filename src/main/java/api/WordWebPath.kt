/*
 * Joins the word module's paths to the base URL at call time. Some addresses are taken from
 * app.word.api.ApiUrls, so their paths change only where that class defines them.
 */
package api

import app.word.api.ApiUrls

/**
 * 单词模块页面用到的接口地址（学习、设置、报告、竞赛页）
 */
object WordWebPath {

    /** 学生课本已学/总词数 */
    @JvmStatic
    fun getStudentBookInfoUrl(): String = UrlHelper.getBaseUrl() + "/word/book/getStudentBookInfo"

    /** 读取最近保存的课时 */
    @JvmStatic
    fun getCommonCatchUrl(): String = ApiUrls.commonCacheUrl()

    /** 提交课时答案 */
    @JvmStatic
    fun submitAnswerUrl(): String = ApiUrls.submitAnswerUrl()

    /**
     * This is the same address as submitAnswerUrl, because both delegate to
     * ApiUrls.submitAnswerUrl.
     */
    @JvmStatic
    fun getSubmitAnswerUrl(): String = ApiUrls.submitAnswerUrl()

    /** 生成课时报告 */
    @JvmStatic
    fun createStuUnitLessonReportUrl(): String = UrlHelper.getBaseUrl() + "/word/report/createStuUnitLessonReport"

    /**
     * A property form of createStuUnitLessonReportUrl. It is computed again on each read, so it
     * follows the current base URL.
     */
    @JvmStatic
    val createLessonReportUrl: String
        get() = createStuUnitLessonReportUrl()

    /** 我的：头像、天数、词数 */
    @JvmStatic
    fun getSettingInfoUrl(): String = UrlHelper.getBaseUrl() + "/word/setting/getSettingInfo"

    /** 单词竞赛列表 */
    @JvmStatic
    fun competitionList(): String = UrlHelper.getBaseUrl() + "/word/exam/getCompetitionList"

    /** 提交单词竞赛 */
    @JvmStatic
    fun submitCompetition(): String = UrlHelper.getBaseUrl() + "/word/exam/submitCompetition"
}
