/*
 * Logs the message, which becomes the text "null" when absent, then shows an error toast.
 */
package com.brasavia.word.fragment

import com.drabelia.mkbase.ext.showErrorToast
import com.drabelia.mkbase.utils.LogUtils

internal object QuestionListErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        LogUtils.log("error", it.message.toString())
        it.showErrorToast()
    }
}
