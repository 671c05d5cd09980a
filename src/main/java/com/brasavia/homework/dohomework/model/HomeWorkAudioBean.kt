/*
 * Homework audio clip whose playable source is the local cache path when non-empty, otherwise the
 * url expanded by UrlHelper.
 */
package com.brasavia.homework.dohomework.model

import android.text.TextUtils
import api.UrlHelper

class HomeWorkAudioBean {
    var duration: Int = 0//时长
    var smallId: String = ""
    var path: String = ""//本地缓存地址
    var url: String = ""//http资源地址

    fun getPathOrRealUrl(): String {
        return if (!TextUtils.isEmpty(path)) path else UrlHelper.toFullUrl(url)
    }
}
