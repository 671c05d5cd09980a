package com.drabelia.mkbase.utils

import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 常用的系统页面 Intent。
 */
object AppIntentUtils {

    /** 应用详情设置页（权限、通知等） */
    @JvmStatic
    fun getAppDetailSettingsIntent(packageName: String): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
