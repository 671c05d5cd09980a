/*
 * Broadcast receiver that invokes an optional callback on each PHONE_STATE intent; the companion
 * holds a matching filter.
 */
package com.brasavia.common.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.drabelia.mkbase.utils.LogUtils

class PhoneStateReceiver : BroadcastReceiver() {
    companion object {
        private val phoneStateFilter = IntentFilter("android.intent.action.PHONE_STATE")
    }

    /**
     * While this is null, a matching broadcast is only logged.
     */
    private var callback: (() -> Unit)? = null

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        if (intent != null && intent.action == "android.intent.action.PHONE_STATE") {
            LogUtils.log("收到PHONE_STATE广播")
            callback?.invoke()
        }
    }
}
