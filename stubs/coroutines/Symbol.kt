// Stand-in for kotlinx.coroutines.internal.Symbol (internal in kotlinx-coroutines-core): a named
// marker object, compared by identity.
package coroutines

class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
