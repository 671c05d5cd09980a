/*
 * Error callback that logs the throwable's string form with the label "error", then shows it via
 * ErrorToast.
 */
package com.brasavia.word.fragment

import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.utils.LogUtils

internal object StudyListSubmitAnswer2Error : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtils.error("error", e.toString())
        ErrorToast.show(e)
    }
}
