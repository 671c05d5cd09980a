package com.brasavia.word.fragment

import com.drabelia.mkbase.ext.showErrorToast
import com.drabelia.mkbase.utils.LogUtils

/**
 * Logs the error, then shows the toast.
 */
internal object WordWorkErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        LogUtils.log("getWordWork error", it.toString())
        it.showErrorToast()
    }
}
