/*
 * Builds the three MkParam kinds from a URL template: get gives GetParam, postForm gives
 * HttpParamRequest and postJson gives PostParam.
 */
package com.drabelia.mkbase.http.param

/**
 * 建请求参数；formatArgs 不为空时 url 先按 String.format 填入。
 */
object HttpRequestFactory {

    /**
     * With no arguments the URL is kept verbatim and String.format never sees it. "/user/%s" with
     * ["7"] becomes "/user/7".
     */
    private fun format(url: String, formatArgs: Array<out String>): String =
        if (formatArgs.isEmpty()) url else String.format(url, *formatArgs)

    @JvmStatic
    fun get(url: String, formatArgs: Array<out String> = emptyArray()): GetParam = GetParam(format(url, formatArgs))

    @JvmStatic
    fun postForm(url: String, formatArgs: Array<out String> = emptyArray()): HttpParamRequest =
        HttpParamRequest(format(url, formatArgs))

    @JvmStatic
    fun postJson(url: String, formatArgs: Array<out String> = emptyArray()): PostParam = PostParam(format(url, formatArgs))
}
