// A stand-in for the camera view library (com.drabelia.cameraview), which no registry here serves.
package com.drabelia.cameraview

/** Told the preview size (in pixels) each time a camera opens. */
interface LensListener {
    fun onLensChanged(width: Int, height: Int)
}
