package com.brasavia.browser

/**
 * Callback that ignores the value it receives.
 */
object NoOpIntAction : (Int) -> Unit {
    /**
     * The value is discarded, and invoking this has no effect.
     */
    override fun invoke(p1: Int) {
    }
}
