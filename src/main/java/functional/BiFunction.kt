/*
 * Two-argument function type whose apply maps both values to one result.
 */
package functional

import kotlin.Function

interface BiFunction<P1, P2, R> : Function<R> {
    fun apply(p0: P1, p1: P2): R
}
