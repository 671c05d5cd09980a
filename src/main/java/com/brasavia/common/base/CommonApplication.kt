/*
 * Base Application that, when autoInit is true, runs the subclass hooks onPreInit and then
 * onPostInit before the platform's onCreate, and runs initApp afterwards. initApp enables logging,
 * registers the logout and clear-cache receivers, loads the user and installs the crash and RxJava
 * error handlers. AppBootstrap.initialized mirrors autoInit so other code can tell whether this
 * path ran. With autoInit false, a subclass must call initAll and initApp itself.
 */
package com.brasavia.common.base

import android.content.Context
import androidx.multidex.MultiDexApplication
import api.ThemeColor
import app.bootstrap.AppBootstrap
import com.brasavia.common.broadcast.receiver.ClearCacheBroadcastReceiver
import com.brasavia.common.broadcast.receiver.LogoutBroadcastReceiver
import com.brasavia.common.config.AppFlags
import com.brasavia.common.user.UserManager
import com.brasavia.common.utils.DeviceUtil
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.CrashHandler
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.view.CommonLoadView
import startup.InitFlag
import io.reactivex.plugins.RxJavaPlugins

abstract class CommonApplication(
    private var autoInit: Boolean = true,
) : MultiDexApplication() {
    override fun onCreate() {
        // Set before any hook runs, so code inside onPreInit already sees the flag.
        AppBootstrap.initialized = autoInit
        if (autoInit) {
            initAll()
        }
        super.onCreate()
        if (autoInit) {
            initApp()
        }
    }

    protected abstract fun onPreInit()

    protected abstract fun onPostInit()

    fun initApp() {
        // Logging is switched on unless teacherAlt or launcherMode is set.
        if (!AppFlags.TeacherFlags.teacherAlt && !AppFlags.StudentFlags.launcherMode) {
            LogUtils.getConfig().setEnabled(true)
        }
        InitFlag.enabled = false
        registerReceivers(this)
        UserManager.loadUser(this)
        initErrorHandler()
        //color
        CommonLoadView.setGlobalLoadColor(ThemeColor.getThemeColor())
        DeviceUtil.logDeviceInfo()
        LogUtils.init()
    }

    fun initAll() {
        onPreInit()
        onPostInit()
    }

    private fun initErrorHandler() {
        // Debug builds skip both handlers, so uncaught crashes and RxJava errors are not routed
        // through CrashHandler or LogUtils.
        if (AppUtils.isDebug()) return
        CrashHandler.getInstance().init()
        RxJavaPlugins.setErrorHandler { throwable: Throwable ->
            LogUtils.error(throwable)
        }
    }

    companion object {
        /***
         * 注册注销登录和清理缓存的广播接收者
         */
        fun registerReceivers(context: Context) {
            // Each call registers a new pair of receivers with the given context.
            val logoutBroadcastReceiver = LogoutBroadcastReceiver()
            context.registerReceiver(logoutBroadcastReceiver, logoutBroadcastReceiver.createFilter())
            val clearCacheBroadcastReceiver = ClearCacheBroadcastReceiver()
            context.registerReceiver(
                clearCacheBroadcastReceiver,
                clearCacheBroadcastReceiver.createFilter(),
            )
        }
    }
}
