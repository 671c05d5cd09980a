/*
 * Adds a suppressed exception unless it is the receiver itself, which addSuppressed rejects.
 */
package app.pelmerio

internal fun Throwable.addSuppressedException(exception: Throwable) {
    if (this !== exception) {
        addSuppressed(exception)
    }
}
