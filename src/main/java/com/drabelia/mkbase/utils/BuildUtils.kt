package com.drabelia.mkbase.utils

object BuildUtils {
    /** 可调试的安装包（debuggable）。 */
    @JvmStatic
    fun isDebugBuild(): Boolean = AppUtils.isAppDebug()
}
