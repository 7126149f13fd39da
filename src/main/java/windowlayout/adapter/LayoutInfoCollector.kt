/*
 * Bridges a Consumer to Flow collection. Invoking it suspends the caller while every emitted value
 * is handed to the consumer in order. The call returns when the flow completes, and it ends if the
 * calling coroutine is cancelled.
 */
package windowlayout.adapter

import androidx.core.util.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * An adapter to allow passing a [Consumer] to collect on a [Flow].
 */
internal class LayoutInfoCollector<T>(
    private val flow: Flow<T>,
    private val consumer: Consumer<T>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(ConsumerAdapter(consumer))
    }

    private class ConsumerAdapter<T>(
        private val consumer: Consumer<T>
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            consumer.accept(value)
        }
    }
}
