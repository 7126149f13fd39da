// Stand-in for the name under which app/reflection/ReflectClass imports kotlin-stdlib's
// kotlin.reflect.KDeclarationContainer: an alias of it.
package app.sequence

typealias ClassProvider = kotlin.reflect.KDeclarationContainer
