package com.drabelia.mkwebview

import com.drabelia.mkbase.utils.AppContext
import java.io.File

/** The web views' stored data of this app. */
object WebCacheUtil {

    /**
     * Deletes the web views' HTTP cache and code cache (under the cache dir and app_webview);
     * cookies and page storage stay. File work only, so it may run off the main thread.
     */
    @JvmStatic
    fun clearCache() {
        val app = AppContext.getApp()
        val dataDir = app.filesDir.parentFile
        listOfNotNull(
            File(app.cacheDir, "WebView"),
            File(app.cacheDir, "org.chromium.android_webview"),
            dataDir?.let { File(it, "app_webview/Cache") },
            dataDir?.let { File(it, "app_webview/Default/HTTP Cache") },
            dataDir?.let { File(it, "app_webview/Default/Code Cache") },
        ).forEach { it.deleteRecursively() }
    }
}
