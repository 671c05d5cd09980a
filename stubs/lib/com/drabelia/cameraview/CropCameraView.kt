// A stand-in for the camera view library (com.drabelia.cameraview), which no registry here serves.
package com.drabelia.cameraview

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * The camera view of the photo-and-crop screen. It binds itself to its window's lifecycle when
 * attached, fits its preview to the screen size it is given, and tells when the camera closes.
 */
class CropCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CameraView(context, attrs) {

    private var closeCallback: (() -> Unit)? = null
    private var screenWidth = 0
    private var screenHeight = 0

    /** The screen's size in landscape (width the longer side); the preview keeps its ratio. */
    fun setScreenSize(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
        requestLayout()
    }

    fun setCloseCallback(callback: () -> Unit) {
        closeCallback = callback
    }

    override fun onCameraClosed() {
        closeCallback?.invoke()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.let { bindLifecycle(it) } ?: openCamera()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (screenWidth > 0 && screenHeight > 0) {
            // A 4:3 preview as large as fits the screen.
            val h = minOf(screenHeight, screenWidth * 3 / 4)
            val w = h * 4 / 3
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
