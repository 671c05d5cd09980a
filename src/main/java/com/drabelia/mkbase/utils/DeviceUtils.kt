package com.drabelia.mkbase.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.view.Surface
import android.view.WindowManager

/**
 * 设备信息。平板按最小宽度 >= 600dp 判断。
 */
object DeviceUtils {

    @JvmStatic
    fun isTablet(): Boolean =
        AppContext.getApp().resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isPad(): Boolean = isTablet()

    @JvmStatic
    fun isPhone(): Boolean = !isTablet()

    /** 设备自然方向为横屏（宽大于高）。 */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isLandscapeDevice(): Boolean {
        val config = AppContext.getApp().resources.configuration
        val rotation = (AppContext.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.rotation
        val landscapeNow = config.orientation == Configuration.ORIENTATION_LANDSCAPE
        return if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) landscapeNow else !landscapeNow
    }

    @JvmStatic
    fun getScreenWidth(): Int = AppContext.getApp().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppContext.getApp().resources.displayMetrics.heightPixels

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL?.trim() ?: ""

    @JvmStatic
    fun getSDKVersionName(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getSDKVersionCode(): Int = Build.VERSION.SDK_INT

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(AppContext.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
