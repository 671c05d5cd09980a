/*
 * Sets up push messaging, analytics and the X5 core at app start. preInit comes first: it
 * initializes the push factory and creates the notification channel. init then registers with the
 * cloud push service, starts analytics with the current user identity and enqueues
 * InitIntentService. Vendor push channels are registered only when cloud push registration
 * succeeds, through PushRegisterCallback. On failure the error is only logged and no vendor
 * channel is registered.
 */
package com.brasavia.student

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister
import com.brasavia.common.user.stuuser.StuUserHelper
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.LogUtils
import sdkinit.SdkStarter
import sdkuser.SdkUser

/**
 * 初始化方法帮助类
 */
object SdkInitHelper {
    /**
     * 初始化第三方SDK并设置用户标识
     *
     * @param context
     */
    private fun initAnalytics(context: Context) {
        SdkStarter.init(context, "YOUR_SDK_APP_ID", false)
        // This runs after SdkStarter.init, and the user identity is read once, at this call.
        SdkUser.setUserId(StuUserHelper.getUserIdentity())
    }

    /**
     * 先初始化Push
     *
     * @param applicationContext
     */
    fun preInit(applicationContext: Context) {
        LogUtils.i("SDKInitHelper", "预初始化Phone")
        PushServiceFactory.init(applicationContext)
        createNotificationChannel(applicationContext)
        // The push log level is changed only in debug builds.
        if (AppUtils.isAppDebug()) {
            PushServiceFactory.getCloudPushService().setLogLevel(2)
        }
    }

    fun createNotificationChannel(applicationContext: Context) {
        // Notification channels exist only from Android O (API 26), so on older versions nothing
        // is created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = applicationContext.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager?
            val channel1 = NotificationChannel("1", "通知/互动消息", NotificationManager.IMPORTANCE_HIGH)
            channel1.description = "用于接收新通知和消息"
            channel1.enableLights(true)
            channel1.setShowBadge(true)
            channel1.lightColor = Color.RED
            channel1.enableVibration(false)
            channel1.vibrationPattern = longArrayOf(
                100, 200, 300, 400, 500,
                400, 300, 200, 400
            )
            // Creating a channel with an id that already exists does not add a second one, so
            // calling this on every start keeps a single channel "1". If the manager is null, no
            // channel is made.
            notificationManager?.createNotificationChannel(channel1)
        }
    }

    /**
     * 注册Push并初始化SDK
     */
    fun init(application: Application) {
        LogUtils.i("SDKInitHelper", "注册Phone")
        // The registration result arrives later in PushRegisterCallback, and the analytics and X5
        // steps below do not wait for it.
        registerPush(application)

        initAnalytics(application)
        //TBS
        InitIntentService.Starter.enqueue(application)
    }

    /**
     * 注册PUSH
     */
    private fun registerPush(application: Application) {
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.register(application, PushRegisterCallback(pushService, application))
    }

    /**
     * Keeps the push service so onSuccess can log its device id, and keeps the application to pass
     * to each vendor register call.
     */
    private class PushRegisterCallback(
        private val pushService: CloudPushService,
        private val application: Application
    ) : CommonCallback {
        override fun onSuccess(response: String) {
            LogUtils.i(
                "SDKInitHelper",
                "云推送初始化成功 response=" + response + " 设备Id=" + pushService.deviceId
            )
            registerVendorChannels()
        }

        override fun onFailed(errorCode: String, errorMessage: String) {
            LogUtils.e(
                "SDKInitHelper",
                "云推送初始化失败" + errorCode + " " + errorMessage
            )
        }

        /**
         * 注册辅助通道
         */
        private fun registerVendorChannels() {
            // Runs only from onSuccess, so these channels are added on top of a working cloud push
            // registration, one register call per vendor.
            LogUtils.i("SDKInitHelper", "注册辅助通道")
            //小米通道，参数分别为ctx, appId, appKey
            MiPushRegister.register(
                application,
                "YOUR_MI_APP_ID",
                "YOUR_MI_APP_KEY"
            )
            //华为通道
            HuaWeiRegister.register(application)
            //OPPO通道，参数分别为ctx, appKey, appSecret
            OppoRegister.register(
                application,
                "YOUR_OPPO_APP_KEY",
                "YOUR_OPPO_APP_SECRET"
            )
            //VIVO通道
            VivoRegister.register(application)
        }
    }
}
