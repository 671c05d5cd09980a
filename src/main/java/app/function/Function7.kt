/*
 * Declares seven contravariant parameter types and a result R, but no invoke.
 */
package app.function

public interface Function7<in P1, in P2, in P3, in P4, in P5, in P6, in P7, R> : Function<R>
