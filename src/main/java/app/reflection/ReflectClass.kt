package app.reflection

import kotlin.reflect.KDeclarationContainer as ClassProvider

interface ReflectClass:ClassProvider {
    /**
     * Exposes the Java class behind this object.
     */
    fun getJavaClass(): Class<*>
}
