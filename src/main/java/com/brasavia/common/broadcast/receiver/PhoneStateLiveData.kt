/*
 * Exposes phone-state broadcasts as LiveData. The receiver is registered on the application
 * context only while the LiveData has active observers, and it is unregistered when the last
 * observer goes inactive. Each matching broadcast posts the constant "change", so observers learn
 * only that the state changed, not the new state.
 */
package com.brasavia.common.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.LogUtils

object PhoneStateLiveData : LiveData<String>() {
    override fun onActive() {
        super.onActive()
        // onActive and onInactive alternate, which keeps each register paired with one unregister.
        AppContext.getApp().registerReceiver(phoneStateReceiver, phoneStateFilter)
    }

    override fun onInactive() {
        super.onInactive()
        AppContext.getApp().unregisterReceiver(phoneStateReceiver)
    }

    private val phoneStateFilter = IntentFilter("android.intent.action.PHONE_STATE")
    private val phoneStateReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null && intent.action == "android.intent.action.PHONE_STATE") {
                    LogUtils.log("收到PHONE_STATE广播")
                    postValue("change")
                }
            }
        }
}
