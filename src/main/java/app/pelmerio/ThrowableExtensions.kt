package app.pelmerio

import app.kotlininternal.SuppressedExceptions

internal fun Throwable.addSuppressedException(exception: Throwable) {
    // The identity check means a throwable is never recorded as suppressing itself.
    if (this !== exception) {
        SuppressedExceptions.add(this, exception)
    }
}
