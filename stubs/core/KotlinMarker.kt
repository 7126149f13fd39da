// Stand-in for the name under which the copies in src/main/java/functional import kotlin-stdlib's
// kotlin.Function: an alias of it.
package core

typealias KotlinMarker<R> = kotlin.Function<R>
