/*
 * Declaration container that also hands back the Java class it describes.
 */
package app.reflection

import kotlin.reflect.KDeclarationContainer

interface ReflectClass:KDeclarationContainer {
    fun getJavaClass(): Class<*>
}
