/*
 * Function contract that exposes its parameter count as the arity property.
 */
package app.reflection

import kotlin.jvm.internal.FunctionBase

public interface ArityFunction<out R> : FunctionBase<R> {
    override val arity: Int
}
