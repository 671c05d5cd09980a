/*
 * Handles logout and login broadcasts. A logout action exits the app unless a pad mode flag is set
 * or the broadcast came from this app itself. A login action reloads the user and posts
 * LoginStateEvent(true) on the default EventBus. createFilter also includes
 * ACTION_CLOSE_SYSTEM_DIALOGS, which matches neither branch and is ignored.
 */
package com.brasavia.common.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.brasavia.common.config.AppFlags
import com.brasavia.common.user.UserManager
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.LogUtils
import event.LoginStateEvent
import org.greenrobot.eventbus.EventBus

class LogoutBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        if (TextUtils.equals(intent.action, "com.brasavia.launcher.logout")
            || TextUtils.equals(intent.action, "com.brasavia.launcher.teacher.logout")
        ) {
            // Pad student and pad teacher builds ignore logout broadcasts entirely.
            if (AppFlags.DeviceFlags.padStudentMode || AppFlags.DeviceFlags.padStudent
                || AppFlags.PadTeacherFlags.padTeacherMode
            ) {
                return
            }
            LogUtils.debug("收到广播", "${AppUtils.getAppName()}收到注销登录广播com.datedu.launcher.logout")

            val from = intent.getStringExtra("from")
            // The sender marks itself in from; an empty or absent value is treated as another app,
            // so the exit proceeds.
            if (!TextUtils.isEmpty(from) && from == AppUtils.getAppPackageName()) {
                return
            }
            AppUtils.exitApp()
        } else if (TextUtils.equals(intent.action, "com.brasavia.login")
            || TextUtils.equals(intent.action, "com.brasavia.launcher.teacher.login")
        ) {
            LogUtils.debug("收到广播", "${AppUtils.getAppName()}com.brasavia.login")
            val application = AppContext.getApp()
            // Reloads with the application context rather than the receiver's context, before
            // subscribers are notified.
            UserManager.loadUser(application)
            EventBus.getDefault().post(LoginStateEvent(true))
        }
    }

    fun createFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        intentFilter.addAction("com.brasavia.launcher.logout")
        intentFilter.addAction(
            "com.brasavia.launcher.teacher.logout"
        )
        intentFilter.addAction("com.brasavia.login")
        intentFilter.addAction("com.brasavia.launcher.teacher.login")
        return intentFilter
    }
}
