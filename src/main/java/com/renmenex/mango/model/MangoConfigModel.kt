package com.renmenex.mango.model

import android.content.pm.ActivityInfo
import java.io.Serializable

/**
 * What the image browser shows and how: the pictures, the one to open on, whether remote pictures
 * may come from Glide's caches, full screen, the refresh and rotate tools, keeping the screen on,
 * the screen orientation, and whether the wrong-book "collect" action applies.
 */
class MangoConfigModel @JvmOverloads constructor(
    var images: List<MultiplexImage>,
    var position: Int = 0,
    var useCache: Boolean = true,
    var fullScreen: Boolean = false,
    var canRefresh: Boolean = false,
    var canRotate: Boolean = false,
    var keepScreenOn: Boolean = false,
    var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
    var isShowCollect: Boolean = false,
) : Serializable
