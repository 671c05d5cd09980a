/*
 * Error callback that logs the throwable's string form labelled "submitHomeWork error", then
 * passes it to ErrorToast.show.
 */
package com.brasavia.word.fragment

import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.utils.LogUtils

internal object StudyListSubmitHomeWorkError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtils.error("submitHomeWork error", e.toString())
        ErrorToast.show(e)
    }
}
