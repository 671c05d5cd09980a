/*
 * A three-argument function type whose invoke takes P1 to P3 and returns R.
 */
package app.function

public interface Function3<in P1, in P2, in P3, R> : Function<R> {
    public operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
