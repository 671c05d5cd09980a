/*
 * Completion callback for the collect-state request; it performs no action.
 */
package com.brasavia.word.fragment

internal object WordCollectStateDoneHandler : () -> Unit {
    override fun invoke() {}
}
