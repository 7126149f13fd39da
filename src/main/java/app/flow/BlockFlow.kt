package app.flow

/**
 * A [Flow] that runs the given suspendable [block] when collected.
 */
internal class BlockFlow<T>(
    val block: suspend FlowCollector<T>.() -> Unit
) : AbstractFlow<T>()
