/*
 * Opens the system Wi-Fi settings screen. It falls back to the general settings screen when no
 * activity handles the Wi-Fi action.
 */
package com.drabelia.mkbase.receiverlivedata

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * Wi-Fi 状态：打开系统的 Wi-Fi 设置页。
 */
object WiFiStateLiveData {

    @JvmStatic
    fun openWifiSettings(context: Context) {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        // A non-Activity context has no task to start into, so startActivity needs NEW_TASK there.
        // The fallback intent reuses the same flags.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(intent.flags))
        }
    }
}
