/*
 * Receives the clear-cache broadcast and clears all caches through Coroutine.async, unless the
 * sender's from extra matches this app's package name. createFilter supplies the matching action
 * for registration.
 */
package com.brasavia.common.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.brasavia.common.utils.CacheUtil
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.LogUtils

class ClearCacheBroadcastReceiver : BroadcastReceiver() {

    private val TAG = "ClearCacheBroadcastReceiver"

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null) {
            if (intent.action == "com.brasavia.launcher.clearcache") {
                val from = intent.getStringExtra("from")
                // A broadcast without a from extra counts as coming from another app, so it still
                // triggers clearing.
                val isSameApp = from == AppUtils.getAppPackageName()

                LogUtils.info(TAG, "${AppUtils.getAppName()} 收到清理缓存广播 from = $from isSameApp = $isSameApp")
                if (!isSameApp) {
                    // The work is handed to Coroutine.async rather than run inline in onReceive.
                    Coroutine.async {
                        CacheUtil.clearAllCache()
                    }
                }
            }
        }

    }

    fun createFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.brasavia.launcher.clearcache")
        return intentFilter
    }
}
