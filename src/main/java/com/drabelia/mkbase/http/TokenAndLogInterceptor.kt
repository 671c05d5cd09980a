/*
 * Times each call and, when p9.c_2.isDebug() is true, logs method, URL, status and elapsed
 * milliseconds. If the request carried a token, it checks whether the reply marks that token as
 * expired. An expired token is passed to AppBootstrap.checkSession, whose exceptions are only
 * logged. The response itself is returned unchanged.
 */
package com.drabelia.mkbase.http

import app.bootstrap.AppBootstrap
import com.drabelia.mkbase.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

/**
 * 记录请求日志；回复表示 token 失效（HTTP 401 或信封 code 401）时交给 AppBootstrap.checkSession 处理。
 */
class TokenAndLogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Nanoseconds are divided down to whole milliseconds and truncated, so 2,499,999 ns is
        // logged as 2 ms.
        val tookMs = (System.nanoTime() - start) / 1_000_000
        if (p9.c_2.isDebug()) {
            LogUtils.dTag("MkHttp", "${request.method} ${request.url} -> ${response.code} (${tookMs}ms)")
        }
        // A header named token wins over a query parameter of the same name. Requests with neither
        // skip the expiry check entirely.
        val token = request.header("token") ?: request.url.queryParameter("token")
        if (token != null && isTokenExpired(response)) {
            LogUtils.eTag("MkHttp", "token 失效 ${request.url.encodedPath}")
            try {
                AppBootstrap.checkSession("401", token)
            } catch (e: Exception) {
                LogUtils.logError("MkHttp", e.message)
            }
        }
        return response
    }

    private fun isTokenExpired(response: Response): Boolean {
        if (response.code == 401) return true
        // Only bodies whose media subtype contains json are inspected, such as application/json. A
        // missing body or content type counts as not expired.
        val type = response.body?.contentType()?.subtype ?: return false
        if (!type.contains("json")) return false
        return try {
            // peekBody copies at most 64 × 1024 = 65,536 bytes without consuming the body, so the
            // caller can still read it. A longer JSON body is cut off, fails to parse and counts
            // as not expired, and a missing code field reads as 0.
            JSONObject(response.peekBody(64 * 1024).string()).optInt("code", 0) == 401
        } catch (e: Exception) {
            false
        }
    }
}
