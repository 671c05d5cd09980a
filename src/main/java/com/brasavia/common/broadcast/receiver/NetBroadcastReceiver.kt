/*
 * Receives CONNECTIVITY_ACTION broadcasts and reads whether the active network is connected. It
 * passes the same flag to each listener that is set. It does not compare with the previous state,
 * so every broadcast is forwarded even when nothing changed.
 */
package com.brasavia.common.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * 网络变化广播：连接状态变化时通知登录页（NetworkListener）或首页（NetChangeListener）。
 */
class NetBroadcastReceiver : BroadcastReceiver() {

    interface NetworkListener {
        fun onNetworkChanged(isNetworkAvailable: Boolean)
    }

    interface NetChangeListener {
        fun onNetChanged(isNetworkAvailable: Boolean) {}
    }

    private var listener: NetworkListener? = null
    private var netChangeListener: NetChangeListener? = null

    /** 注册本接收者所用的过滤器 */
    val intentFilter: IntentFilter
        get() = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    fun setListener(listener: NetworkListener?) {
        this.listener = listener
    }

    fun setNetChangeListener(listener: NetChangeListener?) {
        netChangeListener = listener
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent and any other action are ignored.
        if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        // No active network counts as unavailable, because the null-safe chain compared with true
        // yields false.
        @Suppress("DEPRECATION")
        val available = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo?.isConnected == true
        listener?.onNetworkChanged(available)
        netChangeListener?.onNetChanged(available)
    }
}
