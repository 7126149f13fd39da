package app.reflection

import app.sequence.ClassProvider

interface ReflectClass:ClassProvider {
    /**
     * Exposes the Java class behind this object.
     */
    fun getJavaClass(): Class<*>
}
