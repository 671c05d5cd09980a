/*
 * Tells whether the active network offers internet access, using the application context when none
 * is given.
 */
package com.brasavia.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.drabelia.mkbase.utils.AppContext

object NetworkUtils {

    /** 当前有可用的网络连接。 */
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        // No ConnectivityManager, no active network or no capabilities each give false.
        val cm = (context ?: AppContext.getApp()).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        // Only the declared INTERNET capability is checked; real reachability is not tested.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean = isConnected(null)

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isConnected(context)
}
