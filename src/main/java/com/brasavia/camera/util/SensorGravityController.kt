/*
 * Turns accelerometer readings into a level flag held in one shared field that isLevel reads.
 * listen resets the flag to level and tells the callback at once. It then registers a listener
 * that notifies only when the flag changes. For a LifecycleOwner activity, the listener follows
 * resume and pause; otherwise it stays registered. Each call adds another listener, and all of
 * them write the same flag.
 */
package com.brasavia.camera.util

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.math.acos
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Tells whether the device lies level (its screen facing up or down, tilted at most
 * [MAX_TILT_DEGREES]) from the accelerometer, while the screen that asked is resumed. Without an
 * accelerometer the device counts as level.
 */
object SensorGravityController {

    private const val MAX_TILT_DEGREES = 15.0

    /** Told each time the level state changes (and once when listening starts). */
    interface GravityCallback {
        fun onGravityChanged(isLevel: Boolean) {}
        fun onLevelChanged(level: Boolean) {}
    }

    @Volatile
    private var level = true

    @JvmStatic
    fun isLevel(): Boolean = level

    @JvmStatic
    fun register(activity: Activity, callback: GravityCallback) = listen(activity, callback)

    @JvmStatic
    fun listen(activity: Activity, callback: GravityCallback) {
        val manager = activity.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        val sensor = manager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // The flag is reset before any reading, so a device without an accelerometer reports level
        // from then on.
        level = true
        notify(callback, true)
        if (manager == null || sensor == null) return
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]
                val g = sqrt(x * x + y * y + z * z)
                // A total acceleration under 1 m/s², as in free fall, is skipped because the angle
                // would not reflect gravity.
                if (g < 1f) return
                // Tilt is the angle between gravity and the screen's normal. For example, x=0,
                // y=2, z=9.6 gives g≈9.81, z/g≈0.979 and acos≈11.8°, which counts as level. abs
                // makes face-down count as level too, and the cap keeps acos in range against
                // rounding.
                val tilt = Math.toDegrees(acos((abs(z) / g).toDouble().coerceAtMost(1.0)))
                val now = tilt <= MAX_TILT_DEGREES
                if (now != level) {
                    level = now
                    notify(callback, now)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        val owner = activity as? LifecycleOwner
        if (owner == null) {
            // Without a lifecycle, this listener is never unregistered here.
            manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
            return
        }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
                Lifecycle.Event.ON_PAUSE -> manager.unregisterListener(listener)
                else -> {}
            }
        })
    }

    private fun notify(callback: GravityCallback, isLevel: Boolean) {
        callback.onGravityChanged(isLevel)
        callback.onLevelChanged(isLevel)
    }
}
