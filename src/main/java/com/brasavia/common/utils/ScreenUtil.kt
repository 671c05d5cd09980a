package com.brasavia.common.utils

import com.drabelia.mkbase.utils.AppContext

/** The screen's size in pixels. */
object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(): Int = AppContext.getApp().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppContext.getApp().resources.displayMetrics.heightPixels

    @JvmStatic
    fun screenHeight(): Int = getScreenHeight()
}
