/*
 * Function type over nine parameter types that declares no method of its own.
 */
package functional

import kotlin.Function

interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : Function<R>
