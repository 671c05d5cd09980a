/*
 * Completion callback for cancelling a collect; it performs no action.
 */
package com.brasavia.word.fragment

internal object CancelCollectWordDoneHandler : () -> Unit {
    override fun invoke() {}
}
