/*
 * Lets one trigger per key through in each interval, using the monotonic elapsedRealtime clock.
 * View keys are tracked in a weak map so the views can still be collected; all other keys stay in
 * a concurrent map.
 */
package com.drabelia.mkbase.utils

import android.os.SystemClock
import android.view.View
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 防重复触发：同一个 key（或同一个 View）在间隔内只放行第一次。
 */
object ThrottleUtils {

    private const val DEFAULT_INTERVAL = 500L

    private val lastTimes = ConcurrentHashMap<Any, Long>()

    private val viewLastTimes: MutableMap<Any, Long> = Collections.synchronizedMap(WeakHashMap<Any, Long>())

    /** 距上次放行超过 interval 毫秒时放行并记下这次。 */
    @JvmStatic
    @JvmOverloads
    fun isAllowed(key: Any, interval: Long = DEFAULT_INTERVAL): Boolean {
        val now = SystemClock.elapsedRealtime()
        val times: MutableMap<Any, Long> = if (key is View) viewLastTimes else lastTimes
        val last = times[key]
        // Example with interval 500: last 1000 and now 1300 give 300, which is inside 0..499, so
        // the trigger is refused; at 1500 it passes. An interval of 0 always passes.
        if (last != null && now - last in 0 until interval) return false
        times[key] = now
        return true
    }

    /**
     * A null key is always allowed.
     */
    @JvmStatic
    @JvmOverloads
    fun canClick(key: Any?, interval: Long = DEFAULT_INTERVAL): Boolean = key == null || isAllowed(key, interval)

    @JvmStatic
    @JvmOverloads
    fun canTrigger(key: Any, interval: Long = DEFAULT_INTERVAL): Boolean = isAllowed(key, interval)

    @JvmStatic
    @JvmOverloads
    fun isNotFastClick(key: Any, interval: Long = DEFAULT_INTERVAL): Boolean = isAllowed(key, interval)

    @JvmStatic
    @JvmOverloads
    fun isValidClick(view: View?, interval: Long = DEFAULT_INTERVAL): Boolean = canClick(view, interval)
}
