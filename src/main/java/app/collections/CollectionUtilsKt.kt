package app.collections

/**
 * Iterables that are not Collections report [default], since their size is unknown.
 */
fun Iterable<*>.collectionSizeOrDefault(default: Int): Int = when (this) {
    is Collection<*> -> this.size
    else -> default
}

/**
 * Puts every pair's first and second value into [destination] as key and value.
 */
fun <K, V, M : MutableMap<in K, in V>> Iterable<Pair<K, V>>.associateTo(destination: M): M {
    for (pair in this)
        destination.put(pair.first, pair.second)
    return destination
}
