package app.reflection

import kotlin.jvm.internal.FunctionBase as KotlinMarker

public interface ArityFunction<out R> : KotlinMarker<R> {
    /**
     * Number of parameters the function takes.
     */
    override val arity: Int
}
