package app.reflection

import app.markers.KotlinMarker

public interface ArityFunction<out R> : KotlinMarker<R> {
    /**
     * Number of parameters the function takes.
     */
    override val arity: Int
}
