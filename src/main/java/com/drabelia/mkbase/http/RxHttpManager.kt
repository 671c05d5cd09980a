/*
 * Keeps process-wide URL sets and sets up the shared client with a callback for outgoing requests.
 * init builds an OkHttpClient with TokenAndLogInterceptor, passes it to p9.c_2.g and registers a
 * callback through k. For URLs not in the ignore set, that callback calls o with the token and m
 * with serviceVersion and schoolId values. The three sets are written by the set* methods and read
 * by the is* and matches methods. cancel stops matching calls on the OkHttp dispatcher.
 */
package com.drabelia.mkbase.http

import app.bootstrap.AppBootstrap
import okhttp3.OkHttpClient
import u9.c_2
import u9.l_2
import u9.m_2
import java.util.concurrent.CopyOnWriteArraySet

class RxHttpManager {

    companion object {
        /**
         * CopyOnWriteArraySet lets a setter change a set while another thread iterates it in
         * matchesIgnoreUrl; that iteration sees a snapshot.
         */
        private val tokenUrls = CopyOnWriteArraySet<String>()

        private val serviceUrls = CopyOnWriteArraySet<String>()

        private val ignoreUrls = CopyOnWriteArraySet<String>()

        // Whether the request already carries a "schoolId" parameter.
        private fun hasSchoolId(m: m_2<*>): Boolean {
            // Only l_2 and c_2 are inspected, through x() and D() respectively, and a null list
            // counts as empty. For any other m_2 this returns false, so m is then always called
            // with schoolId.
            if ((m is l_2) && (m.x() ?: emptyList()).find { it.key == "schoolId" } != null) {
                return true
            }
            return if ((m is c_2) && (m.D() ?: emptyList()).find { it.key == "schoolId" } != null) {
                true
            } else {
                false
            }
        }

        fun init(debug: Boolean) {
            val builder = OkHttpClient.Builder().addInterceptor(TokenAndLogInterceptor())

            p9.c_2.g(builder.build())
                .j(false, false, 2).k { m: m_2<*> ->
                    if (!matchesIgnoreUrl(m.url.toString())) {
                        m.o("token", AppBootstrap.getUserInfoProvider().getToken())
                            .m("serviceVersion", AppBootstrap.appId)
                        if (!hasSchoolId(m)) {
                            m.m("schoolId", AppBootstrap.getUserInfoProvider().getSchoolId())
                        }
                    }
                }
        }

        fun matchesIgnoreUrl(url: String): Boolean {
            for (item in ignoreUrls) {
                if (url.contains(item)) {
                    return true
                }
            }
            return false
        }

        fun isTokenUrl(url: String): Boolean {
            // Unlike matchesIgnoreUrl, the token and service lookups compare whole strings, so a
            // URL with a different query or a trailing slash does not match.
            return tokenUrls.contains(url)
        }

        fun isServiceUrl(url: String): Boolean {
            return serviceUrls.contains(url)
        }

        fun setIgnoreUrl(ignore: Boolean, url: String) {
            if (ignore) {
                if (!ignoreUrls.contains(url)) {
                    ignoreUrls.add(url)
                }
            } else {
                ignoreUrls.remove(url)
            }
        }

        fun setTokenUrl(tokenUrl: Boolean, url: String) {
            if (tokenUrl) {
                if (!tokenUrls.contains(url)) {
                    tokenUrls.add(url)
                }
            } else {
                tokenUrls.remove(url)
            }
        }

        fun setServiceUrl(serviceUrl: Boolean, url: String) {
            if (serviceUrl) {
                if (!serviceUrls.contains(url)) {
                    serviceUrls.add(url)
                }
            } else {
                serviceUrls.remove(url)
            }
        }

        fun removeIgnoreUrl(url: String) {
            ignoreUrls.remove(url)
        }

        /** 取消发往 url 的全部请求（进行中与排队的）。 */
        fun cancel(url: String) {
            val dispatcher = p9.c_2.getOkHttpClient().dispatcher
            (dispatcher.runningCalls() + dispatcher.queuedCalls())
                .filter { it.request().url.toString() == url || it.request().url.toString().startsWith("$url?") }
                .forEach { it.cancel() }
        }
    }

}
