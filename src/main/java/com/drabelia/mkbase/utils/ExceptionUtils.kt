package com.drabelia.mkbase.utils

import com.drabelia.mkbase.ext.ErrorToast

object ExceptionUtils {
    /** 记录异常并提示（取消类异常不提示）。 */
    @JvmStatic
    fun handle(throwable: Throwable?) {
        LogUtils.logError("ExceptionUtils", throwable)
        ErrorToast.show(throwable)
    }
}
