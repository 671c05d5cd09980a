/*
 * Finds the first camera that reports a flash unit and switches its torch through CameraManager.
 * The camera list is read again on each call. isOn only records the last successful request made
 * here, not torch changes made elsewhere.
 */
package com.brasavia.camera.manager

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.drabelia.mkbase.utils.AppContext

/** The device's torch, switched through the camera service. */
object FlashlightManager {

    /** Whether the torch is on (as last set here). */
    @JvmStatic
    var isOn: Boolean = false
        private set

    private val cameraManager: CameraManager?
        get() = AppContext.getApp().getSystemService(Context.CAMERA_SERVICE) as? CameraManager

    @JvmStatic
    fun hasFlash(): Boolean =
        AppContext.getApp().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && torchCameraId() != null

    /**
     * Any exception while reading camera ids or characteristics counts as having no torch camera.
     */
    private fun torchCameraId(): String? = try {
        cameraManager?.let { manager ->
            manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
            }
        }
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun setOn(on: Boolean) {
        // Without a torch camera the call does nothing, and isOn keeps its value.
        val id = torchCameraId() ?: return
        try {
            cameraManager?.setTorchMode(id, on)
            isOn = on
        } catch (e: Exception) {
            isOn = false
        }
    }
}
