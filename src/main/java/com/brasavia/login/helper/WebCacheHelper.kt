/*
 * Clears web view caches on an IO coroutine, then runs the optional callback only if that work
 * succeeds.
 */
package com.brasavia.login.helper

import com.brasavia.common.utils.CacheUtil
import com.just.agentweb.c_2
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.utils.AppContext

object WebCacheHelper {

    @JvmStatic
    fun clearAllWebCache(callback: Runnable?) {
        Coroutine.io { CacheUtil.clearWebViewCache();c_2.a(AppContext.getContext()) }.onSuccess(callback = { callback?.run() })
    }
}
