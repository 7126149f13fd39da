/*
 * Function type over seven parameter types that declares no method of its own.
 */
package functional

import kotlin.Function

interface Function7<P1, P2, P3, P4, P5, P6, P7, R> : Function<R>
