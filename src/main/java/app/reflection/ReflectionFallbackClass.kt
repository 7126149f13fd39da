/*
 * Wraps a plain Java class when Kotlin reflection is unavailable. Identity and hashing follow the
 * wrapped class alone, and asking for members throws KotlinReflectionNotSupportedError.
 */
package app.reflection

class ReflectionFallbackClass(private val jClass: Class<*>, moduleName: String) : ReflectClass {
    override fun getJavaClass(): Class<*> {
        return jClass
    }

    override val members: Collection<kotlin.reflect.KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    /**
     * Two wrappers of the same Java class are equal whatever moduleName they were given,
     * consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return other is ReflectionFallbackClass &&
                jClass == other.jClass
    }

    override fun toString(): String {
        return "$jClass (Kotlin reflection is not available)"
    }
}
