package com.brasavia.browser.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Tells the screens that opened a browser page that it has closed, so they can reload. */
object MKBrowserHelper {
    private val refreshData = MutableLiveData<String>()

    /** The last reason given to [notifyRefresh]; observers reload on each change. */
    @JvmStatic
    val refresh: LiveData<String> get() = refreshData

    @JvmStatic
    fun notifyRefresh(reason: String) {
        refreshData.postValue(reason)
    }
}
