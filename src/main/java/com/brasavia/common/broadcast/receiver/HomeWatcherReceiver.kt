/*
 * Broadcast receiver for ACTION_CLOSE_SYSTEM_DIALOGS that calls its listener on home presses;
 * register it with the filter from createIntentFilter.
 */
package com.brasavia.common.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * 按下 Home 键（系统关闭对话框广播，reason 为 homekey）时通知监听者。
 */
open class HomeWatcherReceiver : BroadcastReceiver() {

    interface OnHomeClickListener {
        fun onHomeClick()
    }

    /**
     * Broadcasts that arrive while no listener is set are dropped.
     */
    private var onHomeClickListener: OnHomeClickListener? = null

    fun setOnHomeClickListener(listener: OnHomeClickListener?) {
        onHomeClickListener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        if (intent.action != Intent.ACTION_CLOSE_SYSTEM_DIALOGS) return
        val reason = intent.getStringExtra("reason")
        // A missing reason is taken as a home press too; any other reason is ignored.
        if (reason == null || reason == "homekey") onHomeClickListener?.onHomeClick()
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun createIntentFilter(): IntentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
    }
}
