/*
 * Holds the process Application for code without a Context, plus a main-thread Handler and a
 * cached thread pool, both created on first use. init also registers ActivityUtils' lifecycle
 * callbacks. When nothing was set, getAppOrNull looks up the current Application by reflection and
 * initializes with it. getApp and its aliases throw IllegalStateException only when both fail.
 */
package com.drabelia.mkbase.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 持有 Application，提供主线程与后台线程的执行入口。
 * init 之前取用时，回退到当前进程的 Application（ActivityThread.currentApplication）。
 */
@SuppressLint("StaticFieldLeak")
object AppContext {

    private var application: Application? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent background tasks
     * each get a thread instead of queueing.
     */
    private val background: ExecutorService by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun init(app: Application) {
        // Repeat calls with the same Application return early, so ActivityUtils.register runs once
        // per Application.
        if (application === app) return
        application = app
        ActivityUtils.register(app)
    }

    @JvmStatic
    fun getAppOrNull(): Application? {
        application?.let { return it }
        val current = try {
            @SuppressLint("PrivateApi")
            val thread = Class.forName("android.app.ActivityThread")
            // A null receiver works because currentApplication is a static method. Any reflection
            // failure yields null rather than an exception.
            thread.getMethod("currentApplication").invoke(null) as? Application
        } catch (e: Exception) {
            null
        }
        if (current != null) init(current)
        return current
    }

    @JvmStatic
    fun getApp(): Application = getAppOrNull() ?: throw IllegalStateException("AppContext.init 尚未调用")

    @JvmStatic
    fun getContext(): Context = getApp()

    @JvmStatic
    fun get(): Context = getApp()

    @JvmStatic
    fun getInstance(): Context = getApp()

    /** Kotlin property form of [getContext]. */
    @JvmStatic
    @get:JvmName("context")
    val context: Context get() = getApp()

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** 在主线程执行：已在主线程时立即执行。 */
    @JvmStatic
    fun runOnUiThread(action: Runnable) {
        // On the main thread the action runs inline and finishes before this returns. post, by
        // contrast, always queues it.
        if (isMainThread()) action.run() else mainHandler.post(action)
    }

    @JvmStatic
    fun post(action: Runnable) {
        mainHandler.post(action)
    }

    @JvmStatic
    fun postDelayed(action: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(action, delayMillis)
    }

    @JvmStatic
    fun runInBackground(action: Runnable) {
        background.execute(action)
    }
}
