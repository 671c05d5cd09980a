// A stand-in for the camera view library (com.drabelia.cameraview), which no registry here serves.
package com.drabelia.cameraview

import android.content.Context
import android.util.AttributeSet

/** The camera view of the video screen: a CameraView whose recordings are the screen's job. */
class VideoCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CameraView(context, attrs)
