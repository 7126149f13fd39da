// Stand-in for the name under which app/reflection/ArityFunction imports kotlin-stdlib's
// function base type (kotlin.jvm.internal.FunctionBase, which carries the arity): an alias of it.
package app.markers

typealias KotlinMarker<R> = kotlin.jvm.internal.FunctionBase<R>
