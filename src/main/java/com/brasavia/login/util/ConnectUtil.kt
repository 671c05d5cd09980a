/*
 * Reports whether a URL answers with a 2xx status through one lazily built OkHttp client with
 * one-second timeouts.
 */
package com.brasavia.login.util

import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

object ConnectUtil {

    private val httpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.SECONDS)
            .readTimeout(1, TimeUnit.SECONDS)
            .writeTimeout(1, TimeUnit.SECONDS)
            .build()

    }

    fun isUrlReachable(url: String): Boolean {
        val request = Request.Builder()
            .url(url)
            .cacheControl(CacheControl.FORCE_NETWORK)
            .build()
        // Blocks the caller and throws IOException on failure or timeout; use closes the response.
        httpClient.newCall(request).execute().use {
            return it.isSuccessful
        }
    }


}
