package api

import app.env.EnvironmentSwitcher

/**
 * Addresses of the wrong-question book: its H5 page, the subject and list statistics, the review,
 * and the similar-question practice lists and submit.
 */
object ReviewApiConfig {
    private const val WRONG_BOOK = "/homeworkstatic/wrongbook"

    /** The wrong-book web app; the page path ("subject?…") is appended by the caller. */
    @JvmStatic
    fun getH5Url(): String {
        val host = if (EnvironmentSwitcher.isReleaseHost()) "https://student-h5.example"
        else EnvironmentSwitcher.getCurrentBaseUrl()
        return "$host/wrongbook/"
    }

    @JvmStatic
    fun getBaseUrl(): String = UrlHelper.getBaseUrl()

    /** Per-subject wrong-question counts of a student. */
    @JvmStatic
    fun getStuSubjectQuesInfo(): String = getBaseUrl() + "$WRONG_BOOK/getStuSubjectQuesInfo"

    /** School years the student has wrong questions in. */
    @JvmStatic
    fun getStuApiUrl(): String = getBaseUrl() + "$WRONG_BOOK/getStuSchoolYear"

    /** Question types of a subject. */
    @JvmStatic
    fun getSubTypeApiUrl(): String = getBaseUrl() + "$WRONG_BOOK/getSubQueType"

    /** Wrong-question list with its filters (paged). */
    @JvmStatic
    fun getWrongQueListUrl(): String = getBaseUrl() + "$WRONG_BOOK/getWrongQueList"

    @JvmStatic
    fun getReviewUrl(): String = getBaseUrl() + "$WRONG_BOOK/getQueReview"

    @JvmStatic
    fun getMasterStateUrl(): String = getBaseUrl() + "$WRONG_BOOK/setMasterState"

    /** Practice lists of similar questions without a source question. */
    @JvmStatic
    fun getQuestionList(): String = getBaseUrl() + "$WRONG_BOOK/getQuestionList"

    @JvmStatic
    fun getBrushQuestionList(): String = getBaseUrl() + "$WRONG_BOOK/getBrushQuestionList"

    /** Similar questions of a question-bank (JY) question. */
    @JvmStatic
    fun getRelativeQuesByStu(): String = getBaseUrl() + "/questionbank/jyeooques/getRelativeQuesByStu"

    /** Similar questions of a question-bank question. */
    @JvmStatic
    fun getTikuSimilarQuestionByStu(): String = getBaseUrl() + "/questionbank/17question/similarQuestionByStu"

    @JvmStatic
    fun jyeooquesGetQues(): String = getBaseUrl() + "/questionbank/jyeooques/getQues"

    @JvmStatic
    fun getTKHomeWorkQuesDetails(): String = getBaseUrl() + "/questionbank/17question/getTKHomeWorkQuesDetails"

    /** Stores one answered similar question. */
    @JvmStatic
    fun getSimilarSubmitUrl(): String = getBaseUrl() + "/homework/stuhomework/saveStuSimilarRecord"
}
