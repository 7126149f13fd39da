/*
 * One-argument function type whose apply maps a value to a result.
 */
package functional

import kotlin.Function

interface UnaryFunction<P1, R> : Function<R> {
    fun apply(p0: P1): R
}
