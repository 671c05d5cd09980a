/*
 * Measures and clears the app's cache storage on the IO dispatcher. collectCacheDirs gathers seven
 * candidate directories, three of which are null when external storage is not mounted.
 * getTotalCacheSize sums their lengths with FileUtils, and clearAllCache deletes the WebView
 * databases and then every listed directory. clearWebViewCache deletes the same databases but only
 * the WebView, X5 WebView, internal and external cache directories.
 */
package com.brasavia.common.utils

import android.content.Context
import android.os.Environment
import api.AudioPathProvider
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CacheUtil {

    private fun clearWebViewDatabases() {
        // The WebView databases are deleted only when external storage reports MEDIA_MOUNTED;
        // otherwise this call does nothing.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            AppContext.getApp().deleteDatabase("webview.db")
            AppContext.getApp().deleteDatabase("webviewCache.db")
        }
    }

    private fun collectCacheDirs(): List<File?> {
        val app = AppContext.getApp()
        return listOf(
            videoCacheDir(app),
            webViewDir(app),
            x5WebViewDir(app),
            internalCacheDir(app),
            externalCacheDir(app),
            getAppCacheDir(),
            getExternalAppCacheDir()
        )
    }

    private fun videoCacheDir(context: Context): File? {
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.getExternalFilesDir("VideoCache")
        } else null
    }

    /**
     * Context.getDir creates the directory when it is missing, so even measuring the cache can
     * leave an empty folder here.
     */
    private fun webViewDir(context: Context): File = context.getDir("webview", 0)

    private fun x5WebViewDir(context: Context): File = context.getDir("x5webview", 0)

    private fun internalCacheDir(context: Context): File = context.cacheDir

    private fun externalCacheDir(context: Context): File? {
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir
        } else null
    }

    /**
     * Built from the path AudioPathProvider returns, with no check that the directory exists.
     */
    private fun getAppCacheDir(): File = File(AudioPathProvider.getCachePath())

    private fun getExternalAppCacheDir(): File? {
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(AudioPathProvider.getExternalCachePath())
        } else null
    }

    suspend fun getTotalCacheSize(): Long {
        return withContext(Dispatchers.IO) {
            collectCacheDirs().sumOf { FileUtils.getLength(it) }
        }
    }

    suspend fun clearAllCache() {
        withContext(Dispatchers.IO) {
            clearWebViewDatabases()
            collectCacheDirs().forEach { FileUtils.delete(it) }
        }
    }

    /** 清除 WebView 相关缓存 */
    suspend fun clearWebViewCache() {
        // Unlike clearAllCache, this leaves the video cache and both AudioPathProvider directories
        // untouched.
        withContext(Dispatchers.IO) {
            clearWebViewDatabases()
            val app = AppContext.getApp()
            listOf(
                webViewDir(app),
                x5WebViewDir(app),
                internalCacheDir(app),
                externalCacheDir(app)
            ).forEach { FileUtils.delete(it) }
        }
    }
}
