package com.drabelia.mkbase.utils

import android.view.View

/**
 * 这次点击可以处理（距同一个 View 上次放行的点击已超过防抖间隔）时为 true。
 */
fun View.isFastClick(): Boolean = ThrottleUtils.canClick(this)
