package api

/**
 * Mutual correction: the homework to correct, the correction's submit, and the full addresses of
 * answer pictures (as the student uploaded them, or as a classmate corrected them).
 */
object ResUrl {
    @JvmStatic
    fun getCorrectUrl(): String = UrlHelper.getBaseUrl() + "/homework/mutualcorrect/getCorrectInfo"

    @JvmStatic
    fun getSubmitUrl(): String = UrlHelper.getBaseUrl() + "/homework/mutualcorrect/submitCorrect"

    /** A stored answer resource path as a full address on the file host. */
    @JvmStatic
    fun resolve(path: String?): String = UrlHelper.toFullUrl(path)

    /** A corrected picture's storage key (homework/check/…) as a full address. */
    @JvmStatic
    fun resolveCorrected(path: String?): String = UrlHelper.toFullUrl(path)
}
