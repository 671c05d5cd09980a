/*
 * Error callback for cancelling a collect; shows the throwable as an error toast.
 */
package com.brasavia.word.fragment

import com.drabelia.mkbase.ext.showErrorToast

internal object CancelCollectWordErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.showErrorToast()
    }
}
