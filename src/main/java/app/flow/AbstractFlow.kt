package app.flow

import flowinternal.SafeCollector
import kotlin.coroutines.coroutineContext

/**
 * Base [Flow] that wraps each collector in a [SafeCollector] for the duration of the collection
 * and releases it afterwards.
 */
internal abstract class AbstractFlow<T> : Flow<T> {

    /**
     * Wraps the collector together with the caller's coroutine context before the block sees it.
     */
    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            // BlockFlow is the only subclass: run its block against the wrapped collector
            (this as BlockFlow<T>).block(safeCollector)
        } finally {
            // Runs on normal completion, on exceptions and on cancellation, so the wrapper is
            // always released.
            safeCollector.releaseIntercepted()
        }
    }
}
