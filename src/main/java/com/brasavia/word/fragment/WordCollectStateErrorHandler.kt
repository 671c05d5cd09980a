/*
 * Error callback for the collect-state request; shows the throwable as an error toast.
 */
package com.brasavia.word.fragment

import com.drabelia.mkbase.ext.showErrorToast

internal object WordCollectStateErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.showErrorToast()
    }
}
