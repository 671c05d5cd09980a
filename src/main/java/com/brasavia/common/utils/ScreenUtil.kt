/*
 * Reads display size in pixels and the smallest-width value from the application's resources;
 * isLargeScreen is true from 600dp up, so a 600dp tablet is large and a 411dp phone is not.
 */
package com.brasavia.common.utils

import com.drabelia.mkbase.utils.AppContext

/**
 * 屏幕尺寸。
 */
object ScreenUtil {

    @JvmStatic
    fun getScreenWidth(): Int = AppContext.getApp().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppContext.getApp().resources.displayMetrics.heightPixels

    @JvmStatic
    fun screenHeight(): Int = getScreenHeight()

    /** 大屏设备（最小宽度 >= 600dp）。 */
    @JvmStatic
    fun isLargeScreen(): Boolean = AppContext.getApp().resources.configuration.smallestScreenWidthDp >= 600
}
