package mediapicker

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.brasavia.browser.MediaResultCallback
import com.brasavia.camera.ui.TakeVideoXActivity
import com.drabelia.mkbase.camera.ImageRequest
import com.drabelia.mkbase.camera.VideoRequest
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.permission.PermissionHelper
import api.AudioPathProvider
import top.zibin.luban.Luban
import java.io.File
import java.util.concurrent.Executors

/**
 * Takes photos with the camera app, videos with the app's recorder, and picks pictures and videos
 * from the device, as files of this app: photos and picks land in the request's folder (picked
 * videos in the cache). The callback runs on the main thread: onSuccess with the files, onCancel
 * when the user backed out, onError when the files could not be had. [extras] go into the intent
 * sent.
 */
class MediaPickerFactory private constructor() {

    /** One photo with the camera; [compress] makes it smaller before it is handed over. */
    fun takePhoto(
        activity: Activity,
        request: ImageRequest,
        extras: Bundle? = null,
        compress: Boolean = false,
        callback: MediaResultCallback
    ) {
        val file = File(dir(request.targetDir), "IMG_${System.currentTimeMillis()}.jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        capture(activity, intent, file, extras) { ok ->
            if (!ok) return@capture callback.onCancel()
            work(callback) {
                if (compress) Luban.with(activity).load(file).ignoreBy(100).get().toMutableList<File?>()
                else mutableListOf(file)
            }
        }
    }

    /** Up to the request's maxCount pictures from the device. */
    fun pickImages(activity: Activity, request: ImageRequest, extras: Bundle?, callback: MediaResultCallback) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        if (request.maxCount > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        pick(activity, intent, extras, request.maxCount, dir(request.targetDir), ".jpg", callback)
    }

    /**
     * A video with the app's recorder (TakeVideoXActivity), once the camera and microphone are
     * granted (refused for good: onCancel), of at most the request's maxDuration seconds; its
     * preview uploads it to the request's object key and bucket and then deletes the recording, so
     * onSuccess gets no local file (a null entry).
     */
    fun recordVideo(activity: Activity, request: VideoRequest, extras: Bundle?, callback: MediaResultCallback) =
        PermissionHelper.requestWithNotice(activity, true, {
            val intent = Intent(activity, TakeVideoXActivity::class.java).putExtra("KEY_MAX_DURATION", request.maxDuration)
            if (request.objectkey.isNotEmpty()) intent.putExtra("KEY_OBJECT_KEY", request.objectkey)
            if (request.bucketname.isNotEmpty()) intent.putExtra("KEY_BUCKET_NAME", request.bucketname)
            extras?.let { intent.putExtras(it) }
            DLauncher.with(activity).launch(intent) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) callback.onSuccess(mutableListOf<File?>(null)) else callback.onCancel()
            }
        }, { callback.onCancel() }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /** One video from the device. */
    fun pickVideo(activity: Activity, request: VideoRequest, extras: Bundle?, callback: MediaResultCallback) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE)
        pick(activity, intent, extras, 1, dir(videoDir()), ".mp4", callback)
    }

    private fun capture(activity: Activity, intent: Intent, file: File, extras: Bundle?, done: (Boolean) -> Unit) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", file)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Apps that read EXTRA_OUTPUT only from the clip data get it there too.
        intent.clipData = ClipData.newRawUri("output", uri)
        extras?.let { intent.putExtras(it) }
        DLauncher.with(activity).launch(intent) { resultCode, _ ->
            done(resultCode == Activity.RESULT_OK && file.length() > 0)
        }
    }

    private fun pick(
        activity: Activity, intent: Intent, extras: Bundle?, max: Int, dir: String, suffix: String,
        callback: MediaResultCallback
    ) {
        extras?.let { intent.putExtras(it) }
        DLauncher.with(activity).launch(intent) { resultCode, data ->
            val uris = if (resultCode == Activity.RESULT_OK) uris(data).take(max.coerceAtLeast(1)) else emptyList()
            if (uris.isEmpty()) return@launch callback.onCancel()
            work(callback) {
                uris.mapIndexed { i, uri ->
                    val file = File(dir, "PICK_${System.currentTimeMillis()}_$i$suffix")
                    val input = activity.contentResolver.openInputStream(uri) ?: error("无法读取所选文件")
                    input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
                    file
                }.toMutableList<File?>()
            }
        }
    }

    private fun uris(data: Intent?): List<Uri> {
        if (data == null) return emptyList()
        val clip = data.clipData
        if (clip != null && clip.itemCount > 0) return (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri }
        return listOfNotNull(data.data)
    }

    /** Runs [block] off the main thread and hands its files, or its failure, to [callback] on the main thread. */
    private fun work(callback: MediaResultCallback, block: () -> MutableList<File?>) {
        io.execute {
            val result = runCatching(block)
            main {
                result.onSuccess { callback.onSuccess(it) }.onFailure { callback.onError(it) }
            }
        }
    }

    private fun main(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else handler.post(action)
    }

    private fun dir(path: String): String = path.also { File(it).mkdirs() }

    private fun videoDir(): String = AudioPathProvider.getCachePath() + "/video"

    companion object {
        private val instance by lazy { MediaPickerFactory() }
        private val io = Executors.newSingleThreadExecutor()
        private val handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun get(): MediaPickerFactory = instance
    }
}
