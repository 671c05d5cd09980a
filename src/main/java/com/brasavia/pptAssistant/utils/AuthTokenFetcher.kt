/*
 * Fetches an auth token for the current user from the backend, suspending until the response
 * arrives. A request builder carrying the user id is created, then its GET, form-POST and
 * string-POST params are tried in that order; the first non-null one is parsed as a wrapped String
 * response and awaited, and if all three are null an IllegalStateException is thrown.
 */
package com.brasavia.pptAssistant.utils

import api.UrlHelper
import com.brasavia.common.user.UserManager
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.http.param.ResponseParsers as ResponseParserFactory
import com.drabelia.mkbase.http.toMAwait
import httpext.toParser
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 获取一起系列 app 授权 Token
 *
 * /base/baselogin/get17TokenByUserId
 */
object AuthTokenFetcher {

    /**
     * Opt-in is required because typeOf<String>().javaType is experimental standard-library API.
     */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun fetchToken(): String {
        val paramCreator = MkHttp.get(UrlHelper.getBaseUrl() + "/base/baselogin/get17TokenByUserId")
                .add("userId", UserManager.getUserId())
        // 依次尝试 get、postForm、postString 请求参数
        val mAwait = paramCreator.run {
            val get = getParam()
                    ?.toParser(ResponseParserFactory.wrapResponseParser<String>(typeOf<String>().javaType))
                    ?.toMAwait()
            if(get != null ){
                return@run get
            }
            val formPost = postFormParam()
                    ?.toParser(ResponseParserFactory.wrapResponseParser<String>(typeOf<String>().javaType))
                    ?.toMAwait()
            if(formPost != null){
                return@run formPost
            }
            val stringPost = postStringParam()
                    ?.toParser(ResponseParserFactory.wrapResponseParser<String>(typeOf<String>().javaType))
                    ?.toMAwait()
            if (stringPost != null){
                return@run stringPost
            }
            throw IllegalStateException("请先使用get或postForm")
        }
        // Network or parse failures surface here and propagate to the caller.
        return mAwait.await()
    }
}
