/*
 * Completion callback for collecting a word; it performs no action.
 */
package com.brasavia.word.fragment

internal object CollectWordDoneHandler : () -> Unit {
    override fun invoke() {}
}
