package app.flow

/**
 * A collector of values emitted by a [Flow].
 */
public interface FlowCollector<in T> {

    /**
     * Called for every value emitted by the [Flow] being collected.
     */
    public suspend fun emit(value: T)
}
