package com.drabelia.mkbase.utils

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import java.util.UUID

/**
 * 设备标识：系统的 ANDROID_ID，取不到时由设备型号信息生成。
 */
object DeviceIdUtils {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUniqueId(): String =
        Settings.Secure.getString(AppContext.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getFallbackId(): String =
        UUID.nameUUIDFromBytes((Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.DEVICE + Build.PRODUCT).toByteArray()).toString()
}
