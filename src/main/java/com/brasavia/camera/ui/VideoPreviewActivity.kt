/*
 * Plays a recorded or picked video for review and, when the user confirms, uploads it to object
 * storage and returns the upload details as the activity result. Intent extras are read lazily,
 * once each, with defaults when absent. `initViews` starts playback and wires the buttons to
 * `onClick`. Confirming runs `saveVideo`, which suspends on `toUpload` until the upload listener
 * reports success or failure. Only after success does it set the result Intent, optionally delete
 * the local file and finish.
 */
package com.brasavia.camera.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.brasavia.lib_camera.R
import com.brasavia.lib_camera.databinding.ActivityTakeVideoReviewBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.launchWithCatch
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.oss.OssUploadListener
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.Md5Utils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonProgressView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.brasavia.common.user.UserManager
import viewbinding.ViewBindingDelegate
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class VideoPreviewActivity :
    BaseActivity(R.layout.activity_take_video_review, true),
    View.OnClickListener {
    private val binding: ActivityTakeVideoReviewBinding by ViewBindingDelegate(
        ActivityTakeVideoReviewBinding::class.java,
        this,
    )
    private val videoPath: String by lazy {
        intent.getStringExtra("KEY_VIDEO_PATH") ?: ""
    }
    /**
     * Default key is built from the date path, school id, user id and a unique name; being lazy,
     * the same key is used for the upload and the result.
     */
    private val objectKey: String by lazy {
        intent.getStringExtra("KEY_OBJECT_KEY")
            ?: "aliba/resources/${DateUtils.getNowString("yyyy/MM/dd")}" +
            "/${UserManager.getSchoolId()}" +
            "/${UserManager.getUserId()}/${Md5Utils.uniqueName()}.mp4"
    }
    private val bucketName: String by lazy {
        intent.getStringExtra("KEY_BUCKET_NAME") ?: "example-bucket"
    }
    /**
     * Sets the left button's label and decides whether the local file is deleted after upload.
     */
    private val isFromAlbum by lazy {
        intent.getBooleanExtra("KEY_FROM_ALBUM", false)
    }

    override fun initViews() {
        binding.tvReTake.setOnClickListener(this)
        binding.tvComplete.setOnClickListener(this)
        binding.ivResumeOrPause.setOnClickListener(this)
        binding.videoView.setVideoPath(videoPath)
        binding.videoView.start()
        binding.videoView.setOnCompletionListener {
            binding.ivResumeOrPause.setImageResource(
                R.drawable.bofang_icon,
            )
        }
        // From the album the left button reads as cancel, otherwise as retake; both just finish.
        binding.tvReTake.text = if (isFromAlbum) "取消" else "重拍"
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.tv_re_take -> finish()
            id == R.id.tv_complete -> saveVideo()
            // While playing, this flips between resume and pause and swaps the icon; when not
            // playing it restarts playback and clears the paused flag.
            id == R.id.iv_resume_or_pause -> {
                if (binding.videoView.isPlaying) {
                    if (isPaused) {
                        binding.videoView.resume()
                        binding.ivResumeOrPause.setImageResource(
                            R.drawable.zanting_icon,
                        )
                    } else {
                        binding.videoView.pause()
                        binding.ivResumeOrPause.setImageResource(
                            R.drawable.bofang_icon,
                        )
                    }
                    isPaused = !isPaused
                } else {
                    binding.videoView.start()
                    isPaused = false
                    binding.ivResumeOrPause.setImageResource(
                        R.drawable.zanting_icon,
                    )
                }
            }
        }
    }

    /**
     * Shared between `onClick` and nothing else; records whether the user paused playback.
     */
    private var isPaused = false
    private fun saveVideo() {
        lifecycleScope.launchWithCatch({
            val loadView =
                CommonProgressView.show(this@VideoPreviewActivity, "正在上传")
            // Read before switching to IO because it queries the view; the value is in
            // milliseconds.
            val duration = binding.videoView.duration
            withContext(Dispatchers.IO) {
                LogUtils.info(
                    "VideoPlayActivity",
                    "上传视频 objectKey=$objectKey,videoPath=$videoPath,bucketName=$bucketName",
                )
                // progress updates are launched on the outer scope, not the IO context
                toUpload(objectKey, videoPath, bucketName, this@launchWithCatch) {
                    // The listener reports a 0–1 fraction; for example 0.375 becomes 37 percent.
                    loadView.setValue((it * 100).toInt())
                }
                Intent().apply {
                    putExtra("KEY_OBJECT_KEY", objectKey)
                    putExtra("KEY_BUCKET_NAME", bucketName)
                    // The MD5 is lowercased before being returned to the caller.
                    putExtra("KEY_VIDEO_MD5", FileUtils.getFileMD5ToString(videoPath).lowercase())
                    putExtra("KEY_VIDEO_SIZE", FileUtils.getFileLength(videoPath).toString())
                    // Milliseconds are truncated to whole seconds, so 65432 becomes "65".
                    putExtra("KEY_VIDEO_DURATION", (duration / 1000).toString())
                    setResult(Activity.RESULT_OK, this)
                }
                // Camera recordings are removed after upload; album files are left in place.
                if (!isFromAlbum) {
                    // 删除本地文件
                    FileUtils.delete(videoPath)
                }
                finish()
            }
        }, {
            // Any exception, including the one thrown by `toUpload` on failure, lands here; the
            // progress view is dismissed in `finallyFun` on both paths.
            ToastUtils.showShort("上传失败 ${it.localizedMessage}")
            LogUtils.error("VideoPlayActivity", "视频上传失败 ${it.localizedMessage}")
            setResult(1)
        }, finallyFun = {
            CommonProgressView.dismiss()
        })
    }

    /**
     * Bridges the callback-based upload into a suspend call: `onSuccess` resumes with true,
     * `onFailure` resumes with an exception, so the caller continues only after a finished upload.
     */
    private suspend fun toUpload(
        objectKey: String,
        videoPath: String,
        bucketName: String,
        scope: CoroutineScope,
        block: (progress: Float) -> Unit,
    ) = suspendCancellableCoroutine<Boolean> {
        val uploadHelper =
            OssHelper.createUploadWithDefaults(
                objectKey,
                filePath = videoPath,
                expectBucket = bucketName,
                listener = object : OssUploadListener {
                    override fun onFailure(msg: String) {
                        it.resumeWithException(Throwable("上传失败:$msg"))
                    }

                    override fun onProgress(f: Float) {
                        // Each progress callback launches on the caller's scope rather than
                        // running the block directly on the listener's thread.
                        scope.launch {
                            block.invoke(f)
                        }
                    }

                    override fun onSuccess() {
                        it.resume(true)
                    }
                },
            )
        // If the waiting coroutine is cancelled, for example when the activity's lifecycle scope
        // ends, the upload task is cancelled when one exists.
        it.invokeOnCancellation { uploadHelper.asyncTask?.cancel() }
    }

    companion object IntentFactory {
        /**
         * All bundle entries become extras, so callers supply the `KEY_` values read above.
         */
        fun createIntent(context: Context, data: Bundle) = Intent(
            context,
            VideoPreviewActivity::class.java,
        ).apply {
            putExtras(data)
        }
    }
}
