package functional

import core.KotlinMarker

interface BiFunction<P1, P2, R> : KotlinMarker<R> {
    /**
     * Two-argument form of UnaryFunction.apply.
     */
    fun apply(p0: P1, p1: P2): R
}
