/*
 * Three-argument function type whose apply maps all three values to one result.
 */
package functional

import kotlin.Function

interface TriFunction<P1, P2, P3, R> : Function<R> {
    fun apply(p0: P1, p1: P2, p3: P3): R
}
