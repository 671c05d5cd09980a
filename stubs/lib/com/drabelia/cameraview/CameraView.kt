// A stand-in for the camera view library (com.drabelia.cameraview), which no registry here serves.
package com.drabelia.cameraview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A camera preview on Android's Camera API, bound to a lifecycle (open while resumed): photos
 * (the sensor's JPEG, or the last preview frame encoded as JPEG when the camera hands back no
 * bytes), videos through MediaRecorder, flash (torch), switching between cameras, and a 3x3
 * guide grid. Type 2 (booth) shows the preview alone and goes full screen on a tap.
 */
open class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), SurfaceHolder.Callback {

    private val surfaceView = SurfaceView(context)
    private var offscreen: SurfaceTexture? = null
    private var camera: Camera? = null
    private var cameraId = 0
    private var type = 1
    private var highResolution = false
    private var searchMode = false
    private var flashOn = false
    private var fullScreen = false
    private var lensListener: LensListener? = null
    private var lastFrame: ByteArray? = null
    private var frameWidth = 0
    private var frameHeight = 0
    private var boundOwner: LifecycleOwner? = null
    private val main = Handler(Looper.getMainLooper())

    private var recorder: MediaRecorder? = null
    private var recordingPath: String? = null
    private var recordStart = 0L
    private var recordMax = 0L
    private var recordResult: CompletableDeferred<String>? = null
    private val linePaint = Paint().apply {
        color = Color.argb(160, 255, 255, 255)
        strokeWidth = 2f
        style = Paint.Style.STROKE
    }

    /** Whether the 3x3 guide grid is drawn over the preview. */
    var showLine: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    /** True once the camera is open and previewing, false when it closes. */
    val cameraReady = MutableLiveData(false)

    /** While recording: the milliseconds left before the recording's limit. */
    val remainingVideoTime = MutableLiveData(0L)

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
        setWillNotDraw(false)
        setOnClickListener {
            if (type == 2 && !fullScreen) enterFullScreen()
        }
    }

    // ── lifecycle ──

    @JvmOverloads
    fun bindLifecycle(owner: LifecycleOwner, type: Int = 1) {
        this.type = type
        if (boundOwner === owner) return
        boundOwner = owner
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> openCamera()
                Lifecycle.Event.ON_PAUSE -> closeCamera()
                Lifecycle.Event.ON_DESTROY -> boundOwner = null
                else -> {}
            }
        })
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) openCamera()
    }

    @JvmOverloads
    fun bindToLifecycle(owner: LifecycleOwner, type: Int = 1) = bindLifecycle(owner, type)

    protected fun isOpen() = camera != null

    protected open fun openCamera() {
        if (camera != null) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        if (Camera.getNumberOfCameras() == 0) return
        if (cameraId >= Camera.getNumberOfCameras()) cameraId = 0
        val cam = try {
            Camera.open(cameraId)
        } catch (e: RuntimeException) {
            null
        } ?: return
        camera = cam
        try {
            val params = cam.parameters
            params.supportedPictureSizes?.let { sizes ->
                val chosen = if (highResolution) sizes.maxByOrNull { it.width * it.height }
                else sizes.filter { it.width <= 1920 }.maxByOrNull { it.width * it.height } ?: sizes.minByOrNull { it.width * it.height }
                chosen?.let { params.setPictureSize(it.width, it.height) }
            }
            if (flashOn && hasTorch(params)) params.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            cam.parameters = params
            frameWidth = cam.parameters.previewSize.width
            frameHeight = cam.parameters.previewSize.height
        } catch (e: RuntimeException) {
            frameWidth = 0
            frameHeight = 0
        }
        cam.setPreviewCallback { data, _ -> lastFrame = data }
        startPreview(cam)
        cameraReady.value = true
        lensListener?.onLensChanged(frameWidth, frameHeight)
    }

    private fun startPreview(cam: Camera) {
        try {
            val holder = surfaceView.holder
            if (holder.surface != null && holder.surface.isValid) {
                cam.setPreviewDisplay(holder)
            } else {
                offscreen = offscreen ?: SurfaceTexture(0)
                cam.setPreviewTexture(offscreen)
            }
            cam.startPreview()
        } catch (e: Exception) {
            // The preview stays dark; photos then fail with their own message.
        }
    }

    protected open fun closeCamera() {
        if (isRecording()) stopRecording()
        val cam = camera ?: return
        camera = null
        try {
            cam.setPreviewCallback(null)
            cam.stopPreview()
        } catch (e: RuntimeException) {
        }
        cam.release()
        offscreen?.release()
        offscreen = null
        lastFrame = null
        cameraReady.value = false
        onCameraClosed()
    }

    /** Called after the camera was released. */
    protected open fun onCameraClosed() {}

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera?.let {
            try {
                it.stopPreview()
            } catch (e: RuntimeException) {
            }
            startPreview(it)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    // ── photos ──

    fun setHighResolution(high: Boolean) {
        highResolution = high
    }

    fun setSearchMode(search: Boolean) {
        searchMode = search
        invalidate()
    }

    fun setLensListener(listener: LensListener?) {
        lensListener = listener
    }

    /** Takes a photo into [path] (its folder is made) and returns the path. */
    suspend fun takePicture(path: String): String = suspendCancellableCoroutine { cont ->
        val cam = camera
        if (cam == null) {
            cont.resumeWithException(IllegalStateException("相机未就绪"))
            return@suspendCancellableCoroutine
        }
        try {
            cam.takePicture(null, null) { data, _ ->
                try {
                    val jpeg = if (data != null && data.isNotEmpty()) data else frameToJpeg()
                        ?: throw IllegalStateException("拍照失败")
                    val file = File(path)
                    file.parentFile?.mkdirs()
                    file.writeBytes(jpeg)
                    try {
                        cam.startPreview()
                    } catch (e: RuntimeException) {
                    }
                    if (cont.isActive) cont.resume(path)
                } catch (e: Exception) {
                    if (cont.isActive) cont.resumeWithException(e)
                }
            }
        } catch (e: RuntimeException) {
            if (cont.isActive) cont.resumeWithException(IllegalStateException("拍照失败"))
        }
    }

    suspend fun takePhoto(path: String): String = takePicture(path)

    /** The last preview frame (NV21) as a JPEG, or null when there is none. */
    private fun frameToJpeg(): ByteArray? {
        val frame = lastFrame ?: return null
        val w = frameWidth
        val h = frameHeight
        if (w <= 0 || h <= 0 || frame.size < w * h * 3 / 2) return null
        val argb = IntArray(w * h)
        for (y in 0 until h) {
            for (x in 0 until w) {
                val lum = (frame[y * w + x].toInt() and 0xff) - 16
                val uvIndex = w * h + (y shr 1) * w + (x and 1.inv())
                val v = (frame[uvIndex].toInt() and 0xff) - 128
                val u = (frame[uvIndex + 1].toInt() and 0xff) - 128
                val y1192 = 1192 * maxOf(lum, 0)
                val r = ((y1192 + 1634 * v) shr 10).coerceIn(0, 255)
                val g = ((y1192 - 833 * v - 400 * u) shr 10).coerceIn(0, 255)
                val b = ((y1192 + 2066 * u) shr 10).coerceIn(0, 255)
                argb[y * w + x] = Color.rgb(r, g, b)
            }
        }
        val bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        bitmap.recycle()
        return out.toByteArray()
    }

    // ── flash and lenses ──

    private fun hasTorch(params: Camera.Parameters) =
        params.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true

    fun hasFlash(): Boolean = camera?.let {
        try {
            hasTorch(it.parameters)
        } catch (e: RuntimeException) {
            false
        }
    } ?: false

    fun isFlashOn(): Boolean = flashOn

    fun setFlash(on: Boolean, done: () -> Unit) {
        val cam = camera
        if (cam != null && hasFlash()) {
            try {
                val params = cam.parameters
                params.flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
                cam.parameters = params
                flashOn = on
            } catch (e: RuntimeException) {
            }
        }
        done()
    }

    fun setFlashLight(on: Boolean, done: () -> Unit) = setFlash(on, done)

    fun setFlashOn(on: Boolean, done: () -> Unit) = setFlash(on, done)

    fun setFlashEnabled(on: Boolean, done: () -> Unit) = setFlash(on, done)

    fun hasMultipleCameras(): Boolean = Camera.getNumberOfCameras() > 1

    fun switchCamera() {
        if (!hasMultipleCameras() || isRecording()) return
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras()
        flashOn = false
        if (camera != null) {
            closeCamera()
            openCamera()
        }
    }

    fun toggleCamera() = switchCamera()

    fun toggleGuidance() {
        showLine = !showLine
    }

    // ── booth full screen ──

    fun isFullScreen(): Boolean = fullScreen

    private fun enterFullScreen() {
        fullScreen = true
        @Suppress("DEPRECATION")
        (context as? Activity)?.window?.decorView?.systemUiVisibility =
            SYSTEM_UI_FLAG_FULLSCREEN or SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun exitFullScreen() {
        if (!fullScreen) return
        fullScreen = false
        @Suppress("DEPRECATION")
        (context as? Activity)?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    // ── videos ──

    fun isRecording(): Boolean = recorder != null

    /** Milliseconds recorded so far (0 when not recording). */
    fun getVideoDuration(): Long = if (recorder == null) 0 else SystemClock.elapsedRealtime() - recordStart

    /**
     * Records a video into [path] for at most [maxDuration] ms and returns the path once the
     * recording stops (stopRecording, the limit, or the camera closing).
     */
    suspend fun startRecording(path: String, maxDuration: Long): String {
        val cam = camera ?: throw IllegalStateException("相机未就绪")
        if (recorder != null) throw IllegalStateException("正在录制")
        File(path).parentFile?.mkdirs()
        val withAudio = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        val r = MediaRecorder()
        try {
            cam.unlock()
            r.setCamera(cam)
            if (withAudio) r.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            r.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            if (withAudio) r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            if (frameWidth > 0 && frameHeight > 0) r.setVideoSize(frameWidth, frameHeight)
            r.setVideoFrameRate(30)
            r.setVideoEncodingBitRate(3_000_000)
            r.setOutputFile(path)
            r.setMaxDuration(maxDuration.toInt())
            r.setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) main.post { stopRecording() }
            }
            val surface = surfaceView.holder.surface
            if (surface != null && surface.isValid) r.setPreviewDisplay(surface)
            r.prepare()
            r.start()
        } catch (e: Exception) {
            r.release()
            try {
                cam.reconnect()
            } catch (ignored: Exception) {
            }
            throw IllegalStateException("录制失败：" + e.message)
        }
        recorder = r
        recordingPath = path
        recordStart = SystemClock.elapsedRealtime()
        recordMax = maxDuration
        remainingVideoTime.value = maxDuration
        val result = CompletableDeferred<String>()
        recordResult = result
        main.postDelayed(tick, 1000)
        return result.await()
    }

    private val tick = object : Runnable {
        override fun run() {
            if (recorder == null) return
            val left = (recordMax - getVideoDuration()).coerceAtLeast(0)
            remainingVideoTime.value = left
            if (left <= 0) stopRecording() else main.postDelayed(this, 1000)
        }
    }

    fun stopRecording() {
        val r = recorder ?: return
        recorder = null
        main.removeCallbacks(tick)
        var failed: Exception? = null
        try {
            r.stop()
        } catch (e: RuntimeException) {
            failed = e
        }
        r.release()
        try {
            camera?.reconnect()
        } catch (ignored: Exception) {
        }
        val path = recordingPath ?: ""
        recordingPath = null
        val result = recordResult
        recordResult = null
        if (failed != null) result?.completeExceptionally(IllegalStateException("录制失败"))
        else result?.complete(path)
    }

    // ── drawing ──

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (showLine) {
            for (i in 1..2) {
                canvas.drawLine(width * i / 3f, 0f, width * i / 3f, height.toFloat(), linePaint)
                canvas.drawLine(0f, height * i / 3f, width.toFloat(), height * i / 3f, linePaint)
            }
        }
        if (searchMode) {
            val w = width * 0.7f
            val h = height * 0.4f
            canvas.drawRect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2, linePaint)
        }
    }

    override fun onDetachedFromWindow() {
        closeCamera()
        super.onDetachedFromWindow()
    }
}
