/*
 * Error callback for collecting a word; shows the throwable as an error toast.
 */
package com.brasavia.word.fragment

import com.drabelia.mkbase.ext.showErrorToast

internal object CollectWordErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.showErrorToast()
    }
}
