package com.brasavia.common.utils

import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.drabelia.mkbase.utils.AppContext
import java.io.File

/**
 * Files the user picks from other apps (a content address in the result intent), copied into this
 * app's cache so they can be read and uploaded by path.
 */
object FileManger {

    /** A picked file: where it comes from, its name and size, and the local path it is copied to. */
    class UriParseResult(val uri: Uri, val name: String, val size: Long, val path: String)

    /** What the result intent points at, or null when it points at nothing. */
    @JvmStatic
    fun parseUri(intent: Intent?): UriParseResult? {
        val uri = intent?.data ?: intent?.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri ?: return null
        val resolver = AppContext.getApp().contentResolver
        var name: String? = null
        var size = -1L
        if (uri.scheme == "content") {
            runCatching {
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
                    if (c.moveToFirst()) {
                        c.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { name = c.getString(it) }
                        c.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 && !c.isNull(it) }?.let { size = c.getLong(it) }
                    }
                }
            }
        }
        val fileName = File(name ?: uri.lastPathSegment ?: "file_${System.currentTimeMillis()}").name
        val dir = File(AppContext.getApp().cacheDir, "select").apply { mkdirs() }
        return UriParseResult(uri, fileName, size, File(dir, fileName).absolutePath)
    }

    /** Copies the picked file to its local path; false when it cannot be read. */
    @JvmStatic
    fun copyToLocal(result: UriParseResult): Boolean = runCatching {
        val input = AppContext.getApp().contentResolver.openInputStream(result.uri) ?: return false
        input.use { inp -> File(result.path).outputStream().use { inp.copyTo(it) } }
        true
    }.getOrDefault(false)

    /** The picked file, copied to the cache; null when nothing was picked or it cannot be read. */
    @JvmStatic
    fun getFileFromIntent(intent: Intent?): UriParseResult? = parseUri(intent)?.takeIf { copyToLocal(it) }

    /** The MIME type of a file from its suffix ("application/octet-stream" when unknown). */
    @JvmStatic
    fun getMimeType(path: String?): String {
        val ext = path?.substringAfterLast('.', "")?.lowercase().orEmpty()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
    }
}
