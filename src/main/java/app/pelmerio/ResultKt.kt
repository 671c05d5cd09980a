// Result.Failure 为 kotlin 内部类
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pelmerio

/**
 * Returns a Result.Failure as Any, the form in which Result stores a failed value.
 */
public fun failure(exception: Throwable): Any {
    return Result.Failure(exception)
}

/**
 * Rethrows the stored exception; any other value, null included, passes silently.
 */
public fun throwOnFailure(value: Any?) {
    if (value is Result.Failure) {
        throw value.exception
    }
}
