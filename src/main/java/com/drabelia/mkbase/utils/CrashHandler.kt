package com.drabelia.mkbase.utils

import android.util.Log

/**
 * 未捕获异常：把线程与堆栈写进日志文件，再交给原来的处理器。
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current === this) return
        previous = current
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        LogUtils.saveLog("崩溃 线程=${t.name}\n${Log.getStackTraceString(e)}")
        previous?.uncaughtException(t, e)
    }

    companion object {
        private val instance = CrashHandler()

        @JvmStatic
        fun getInstance(): CrashHandler = instance
    }
}
