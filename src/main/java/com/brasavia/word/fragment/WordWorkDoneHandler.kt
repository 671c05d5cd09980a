/*
 * Completion callback that calls CommonLoadView.dismiss to close the shared load view.
 */
package com.brasavia.word.fragment

import com.drabelia.mkbase.view.CommonLoadView

internal object WordWorkDoneHandler : () -> Unit {
    override fun invoke() {
        CommonLoadView.dismiss()
    }
}
