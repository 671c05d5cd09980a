/*
 * Tells whether the code runs in the app's main process by comparing the current process name with
 * the package name.
 */
package com.drabelia.mkbase.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * 进程：当前是否应用的主进程（进程名与包名相同）。
 */
object ProcessUtils {

    @JvmStatic
    fun isMainProcess(): Boolean {
        val app = AppContext.getApp()
        return currentProcessName(app) == app.packageName
    }

    private fun currentProcessName(context: Context): String? {
        // From Android P the name comes straight from Application. Earlier versions find it by
        // matching this pid among the running processes, and get null when none matches, which
        // makes isMainProcess false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
