package functional

import core.KotlinMarker

interface UnaryFunction<P1, R> : KotlinMarker<R> {
    /**
     * Takes one argument and yields R.
     */
    fun apply(p0: P1): R
}
