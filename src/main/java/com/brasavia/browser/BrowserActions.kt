/*
 * Top-level helpers that the browser's bridge handlers call for file work. None of them keeps
 * state between calls. startScan and downloadAndShareFile answer through launcher or downloader
 * callbacks. savePicture downloads or decodes and writes off the main thread, then reports back on
 * it. uploadToOss builds an object key from date, user and file digest, then hands the upload to
 * OssHelper. Results reach the page as a Boolean, as JSON with string success flags, or as
 * listener arguments.
 */
package com.brasavia.browser

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import api.AudioPathProvider
import com.brasavia.common.sacn.ScanActivity
import com.brasavia.common.user.stuuser.StuUserHelper
import com.drabelia.mkbase.http.MkFileDownloader
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.oss.OssUploadListener
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

// The browser's file work for its bridge handlers: scanning, saving pictures, sharing downloads
// and uploading to the object store.

/** Opens the scanner; [onResult] gets the scanned text (null when nothing was scanned). */
fun startScan(activity: Activity, onResult: (String?) -> Unit) {
    val intent = Intent(activity, ScanActivity::class.java)
    // Only RESULT_OK with a SCAN_RESULT extra gives text; any other result code, such as a back
    // press, gives null.
    DLauncher.with(activity).launch(intent) { resultCode, data ->
        onResult(if (resultCode == Activity.RESULT_OK) data?.getStringExtra("SCAN_RESULT") else null)
    }
}

/**
 * Saves a picture a page hands over (its address, or its content as Base64 with or without a
 * "data:" prefix) to the device's pictures; [onDone] tells on the main thread whether it worked.
 */
fun savePicture(picContent: String?, onDone: (Boolean) -> Unit) {
    // Null and empty input are refused with a toast on the calling thread, before any background
    // work starts.
    if (picContent.isNullOrEmpty()) {
        ToastUtils.show("保存图片数据异常")
        onDone(false)
        return
    }
    AppContext.runInBackground {
        val saved = runCatching {
            // Only http and https prefixes count as addresses; anything else is taken as Base64.
            val bytes = if (picContent.startsWith("http://") || picContent.startsWith("https://")) {
                // A new client is made for each call, and execute blocks, which is why this runs
                // in the background; a non-2xx code throws, so runCatching turns it into false.
                OkHttpClient().newCall(Request.Builder().url(picContent).build()).execute().use {
                    if (!it.isSuccessful) throw IOException("下载失败（${it.code}）")
                    it.body!!.bytes()
                }
            } else {
                // substringAfter returns the whole string when the marker is missing, so
                // "data:image/png;base64,AAAA" decodes "AAAA" and a bare "AAAA" decodes as it is.
                Base64.decode(picContent.substringAfter("base64,"), Base64.DEFAULT)
            }
            // The name is IMG_ plus the current time in milliseconds and always ends in .jpg.
            writePicture(bytes, "IMG_${System.currentTimeMillis()}.jpg")
        }.onFailure { LogUtils.eTag("MKBrowserFragment", "savePicture", it.message) }.isSuccess
        // The toast and onDone run on the UI thread for both outcomes.
        AppContext.runOnUiThread {
            ToastUtils.show(if (saved) "图片已保存到相册" else "图片保存失败")
            onDone(saved)
        }
    }
}

/**
 * Writes the bytes as a JPEG into the shared Pictures folder and throws on any failure, so
 * savePicture's runCatching reports false.
 */
private fun writePicture(bytes: ByteArray, name: String) {
    val app = AppContext.getApp()
    // From Android Q on, MediaStore hands out a content uri; before that, the file is written
    // straight into the public Pictures folder.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        // insert returns null when the store refuses the row; that null is turned into an
        // IOException.
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("无法写入相册")
        try {
            (app.contentResolver.openOutputStream(uri) ?: throw IOException("无法写入相册")).use { it.write(bytes) }
        } catch (e: Exception) {
            // On a failed write, the half-made entry is deleted so no empty picture stays listed,
            // then the error is rethrown.
            app.contentResolver.delete(uri, null, null)
            throw e
        }
    } else {
        @Suppress("DEPRECATION")
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        val file = File(dir, name)
        file.writeBytes(bytes)
        // Asks the media scanner to index the new file so galleries list it; no completion
        // listener is passed.
        MediaScannerConnection.scanFile(app, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
    }
}

/**
 * Downloads [url] as [fileName] and offers it to other apps (or, with [openAfter], opens it with
 * one); the page learns {success, msg, path}.
 */
fun downloadAndShareFile(
    fileName: String,
    url: String,
    openAfter: Boolean,
    activity: Activity?,
    callback: CallBackFunction?
) {
    // Downloads go to a share folder under the audio cache path, which is created when missing.
    val dir = File(AudioPathProvider.getCachePath(), "share").apply { mkdirs() }
    // File(fileName).name keeps only the last path segment, so "a/b/c.pdf" is saved as
    // share/c.pdf.
    val target = File(dir, File(fileName).name)
    MkFileDownloader.downloadPath(url, target.absolutePath, object : MkFileDownloader.Companion.DownloadListener {
        override fun onSuccess(path: String) {
            // The page is told of success before any chooser is shown, and is told even when there
            // is no activity.
            callback?.onCallBack(GsonUtil.toJson(mapOf("success" to "1", "msg" to "", "path" to path)))
            // Without an activity, the work ends after the callback.
            val host = activity ?: return
            // The authority is the package name plus ".fileProvider"; getUriForFile throws
            // IllegalArgumentException unless a FileProvider is declared with that authority.
            val uri = FileProvider.getUriForFile(host, host.packageName + ".fileProvider", File(path))
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(path).lowercase())
                ?: "*/*"
            // openAfter picks ACTION_VIEW with the file as data; otherwise ACTION_SEND carries it
            // as a stream. Both grant read permission on the uri.
            val intent = if (openAfter) {
                Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
            } else {
                Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
            }.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                // startActivity can throw, for example ActivityNotFoundException, which is a
                // RuntimeException; it becomes a toast instead of a crash.
                host.startActivity(Intent.createChooser(intent, if (openAfter) "打开文件" else "分享文件"))
            } catch (e: RuntimeException) {
                ToastUtils.show("不支持打开")
            }
        }

        // Download progress is not passed on.
        override fun onProgress(progress: Int) {}

        override fun onError(msg: String) {
            ToastUtils.show("下载失败")
            // The failure JSON carries success "0", the downloader's message and an empty path.
            callback?.onCallBack(GsonUtil.toJson(mapOf("success" to "0", "msg" to msg, "path" to "")))
        }
    })
}

/**
 * Uploads [file] to the object store ([bucketname] empty: the default bucket) under
 * aliba/resources/<date>/<student>/<md5>/f.<suffix>. [listener] hears (true, percent, "100") while
 * it goes and (false, objectKey, url) once it is stored; a failure goes to [onError].
 */
fun uploadToOss(
    file: File,
    bucketname: String?,
    onError: (String) -> Unit = { ToastUtils.show("上传失败：$it") },
    listener: (isProcess: Boolean, objectKey: String, url: String) -> Unit
) {
    // A file without an extension is stored as f.dat.
    val suffix = FileUtils.getFileExtension(file.absolutePath).ifEmpty { "dat" }
    // The key depends on the day, the user id and the content MD5. The same file from the same
    // user on the same day therefore maps to the same key.
    val objectKey = "aliba/resources/${DateUtils.getNowString("yyyy/MM/dd")}/${StuUserHelper.getUserId()}/" +
            "${FileUtils.getFileMD5ToString(file.absolutePath)}/f.$suffix"
    OssHelper.upload(objectKey, file.absolutePath, bucketname, null, object : OssUploadListener {
        override fun onProgress(progress: Float) {
            // The progress fraction is scaled and truncated, so 0.425 becomes "42". It is sent
            // with isProcess true and a fixed "100" in the url slot.
            listener(true, (progress * 100).toInt().toString(), "100")
        }

        override fun onSuccess() {
            // Success reports isProcess false, the key, and the URL that OssHelper builds for it.
            listener(false, objectKey, OssHelper.urlOf(objectKey))
        }

        override fun onFailure(msg: String) {
            onError(msg)
        }
    })
}
