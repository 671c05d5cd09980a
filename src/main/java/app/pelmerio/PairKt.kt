/*
 * Wraps Pair's constructor in a top-level function that takes both values in order.
 */
package app.pelmerio

public fun <A, B> pairOf(first: A, second: B): Pair<A, B> {
    return Pair(first, second)
}
