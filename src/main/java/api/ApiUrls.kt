package api

/**
 * Addresses of student mutual correction: the classmates' homework to correct and a homework's
 * submit state.
 */
object ApiUrls {
    /** Paged list of the classmates' homework this student corrects. */
    @JvmStatic
    fun getListUrl(): String = UrlHelper.getBaseUrl() + "/homework/mutualcorrect/getCorrectList"

    /** One student homework's info (whether it is submitted). */
    @JvmStatic
    fun getDetailUrl(): String = UrlHelper.getBaseUrl() + "/homework/stuhomework/getStuHwInfo"
}
