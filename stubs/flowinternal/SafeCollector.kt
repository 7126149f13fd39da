// Stand-in for kotlinx.coroutines.flow.internal.SafeCollector (internal in kotlinx-coroutines-core),
// for the copy in app/flow: forwards each value to the wrapped collector.
package flowinternal

import app.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

class SafeCollector<T>(
    private val collector: FlowCollector<T>,
    @JvmField val collectContext: CoroutineContext
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value)
    }

    fun releaseIntercepted() {
    }
}
