/*
 * Each method appends one fixed path to the base URL read at call time, so a change of environment
 * reaches the next call. The methods share no state and need no call order.
 */
package api

/**
 * Question-bank addresses the mutual-correction question details read.
 */
object HomeWorkApi {
    /** School question bank, by ids (qIds). */
    @JvmStatic
    fun getSchoolPreview(): String = UrlHelper.getBaseUrl() + "/testbank/TBQuestion/getQuestionInfoBatch"

    @JvmStatic
    fun getDtQuestionBatch(): String = UrlHelper.getBaseUrl() + "/testbank/DtQuestion/getDtQuestionBatch"

    @JvmStatic
    fun getJingYouQues(): String = UrlHelper.getBaseUrl() + "/questionbank/jyeooques/getQues"

    @JvmStatic
    fun getXkwQuesInfo(): String = UrlHelper.getBaseUrl() + "/questionbank/xkw/getXkwQuesInfo"

    @JvmStatic
    fun getTKHomeWorkQuesDetails(): String = UrlHelper.getBaseUrl() + "/questionbank/17question/getTKHomeWorkQuesDetails"
}
