/*
 * Signs the user out when the session has lapsed. A single coroutine on the application-wide scope
 * asks ActivityUtils to finish activities other than HomeActivity and logs out from the current
 * top activity. It then waits 200 ms and shows one of two toasts, chosen by fromPush. The job
 * field keeps a second call from starting while one is still running.
 */
package com.brasavia.student.tokenexpired

import com.brasavia.login.helper.LoginHelper
import com.brasavia.student.homepage.HomeActivity
import com.drabelia.mkbase.ext.appScope
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchJob
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

object TokenExpiredHelper {

    private var job: Job? = null

    fun tokenExpired(fromPush: Boolean) {
        // 上一次的处理仍在进行时不重复处理
        if (job.isRunning()) return
        val scope = AppContext.getApp().appScope()
        job = scope.launchJob({
            LogUtils.log("登陆过期，退出账号")
            ActivityUtils.finishOtherActivities(HomeActivity::class.java, false)
            // If no activity is on top, logout is skipped, but the toast is still shown.
            ActivityUtils.getTopActivity()?.also { top ->
                LoginHelper.logout(top)
            }
            delay(200)
            if (fromPush) {
                ToastUtils.show("在其他设备登录学生端，请勿重复登录")
            } else {
                ToastUtils.show("用户信息已过期，退出登录")
            }
        })
    }
}
