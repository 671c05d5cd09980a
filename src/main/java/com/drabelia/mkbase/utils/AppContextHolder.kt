package com.drabelia.mkbase.utils

import android.app.Application
import android.content.Context

/** AppContext 的另一个入口名。 */
object AppContextHolder {
    @JvmStatic fun getApp(): Application = AppContext.getApp()
    @JvmStatic fun getContext(): Context = AppContext.getContext()
}
