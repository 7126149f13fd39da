/*
 * Base class for function objects that carry a fixed arity and render themselves through the
 * reflection factory's lambda formatting.
 */
package app.reflection

import java.io.Serializable

public abstract class AbstractFunction<out R>(override val arity: Int) : ArityFunction<R>, Serializable {
    override fun toString(): String = Reflection.factory.renderLambdaToString(this)

}
