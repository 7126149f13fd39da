package app.flow

/**
 * A stream of values that are delivered to a [FlowCollector] when the flow is collected.
 *
 * @see FlowCollector
 */
interface Flow<out T> {
    /**
     * Hands each value of this flow to the collector's emit.
     */
    suspend fun collect(collector: FlowCollector<T>)
}
