/*
 * Tracks live activities through Application lifecycle callbacks. Creation appends, resume moves
 * to the end and destruction removes, so the last entry is the most recently resumed or created.
 * All list access is synchronized on the list, and readers get copies they can iterate while
 * callbacks change it. The finish helpers walk a reversed copy, newest first.
 */
package com.drabelia.mkbase.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import java.util.LinkedList

/**
 * 记录进程内已创建、未销毁的 Activity（最新的在最后），供取栈顶、按类结束等使用。
 */
object ActivityUtils {

    private val activities = LinkedList<Activity>()

    /**
     * The Application whose callbacks are registered now. A later register with a different
     * Application unregisters from this one first, so callbacks are not registered twice.
     */
    private var registered: Application? = null

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { add(activity) }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) { moveToTop(activity) }
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) { remove(activity) }
    }

    /** AppContext.init 调用：登记生命周期回调。 */
    @JvmStatic
    fun register(app: Application) {
        if (registered === app) return
        registered?.unregisterActivityLifecycleCallbacks(callbacks)
        registered = app
        app.registerActivityLifecycleCallbacks(callbacks)
    }

    /** 登记一个在回调注册之前创建的 Activity。 */
    @JvmStatic
    fun setup(activity: Activity) {
        // init registers the callbacks first, so later lifecycle events are tracked. add skips
        // this activity if onActivityCreated already recorded it.
        AppContext.init(activity.application)
        add(activity)
    }

    private fun add(activity: Activity) {
        // The contains check keeps one entry per activity even when both setup and
        // onActivityCreated add it.
        synchronized(activities) { if (!activities.contains(activity)) activities.add(activity) }
    }

    private fun moveToTop(activity: Activity) {
        synchronized(activities) {
            // remove then add moves an entry to the end. An activity not yet listed, such as one
            // created before registration, is appended here when it resumes.
            activities.remove(activity)
            activities.add(activity)
        }
    }

    private fun remove(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    @JvmStatic
    fun getActivityList(): List<Activity> = synchronized(activities) { ArrayList(activities) }

    /** 栈顶（最近恢复或创建）且未结束的 Activity。 */
    @JvmStatic
    fun getTopActivity(): Activity? = synchronized(activities) {
        // Prefers the newest entry that is neither finishing nor destroyed. If every entry is
        // finishing, the newest one is returned anyway, and null only when the list is empty.
        activities.lastOrNull { !it.isFinishing && !it.isDestroyed } ?: activities.lastOrNull()
    }

    @JvmStatic
    fun topActivity(): Activity? = getTopActivity()

    /**
     * Matches the exact class, so a subclass of clazz does not count. Activities already finishing
     * are ignored.
     */
    @JvmStatic
    fun isActivityExists(clazz: Class<out Activity>): Boolean =
        getActivityList().any { it.javaClass == clazz && !it.isFinishing }

    @JvmStatic
    fun finishActivity(activity: Activity?, isLoadAnim: Boolean) {
        activity ?: return
        activity.finish()
        // overridePendingTransition(0, 0) right after finish suppresses the closing animation.
        // With isLoadAnim true the default animation plays.
        if (!isLoadAnim) activity.overridePendingTransition(0, 0)
    }

    @JvmStatic
    fun finishActivity(activity: Activity?) = finishActivity(activity, true)

    @JvmStatic
    fun finishAll() {
        // Iterates a snapshot, newest first. Entries leave the list later, when each activity is
        // destroyed.
        getActivityList().reversed().forEach { it.finish() }
    }

    /** 结束除 clazz 之外的所有 Activity。 */
    @JvmStatic
    fun finishOtherActivities(clazz: Class<out Activity>, isLoadAnim: Boolean) {
        // Exact class match again: every instance of clazz stays, while subclasses of it are
        // finished.
        getActivityList().reversed().filter { it.javaClass != clazz }.forEach { finishActivity(it, isLoadAnim) }
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the ones
     * an implicit startActivity can reach.
     */
    @JvmStatic
    fun isIntentAvailable(intent: Intent): Boolean =
        AppContext.getApp().packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()

    @JvmStatic
    fun setKeepScreenOn(activity: Activity?, keepOn: Boolean) {
        val window = activity?.window ?: return
        if (keepOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
