/*
 * Swaps coroutine thread-local state in and out around running code. updateThreadContext asks each
 * ThreadContextElement in the context to install its value. It returns what restoreThreadContext
 * must receive to undo that: a marker when there are none, the single element's prior state when
 * there is one, or a ThreadState holding each element and its prior value when there are several.
 */
package coroutines

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

@JvmField
val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // Counts the thread context elements; a single element is returned as itself
    val o = if (oldState == null) context.fold<Any?>(0) { old: Any?, element: CoroutineContext.Element ->
        if (element is ThreadContextElement<*>) {
            val count: Int = (old as? Int) ?: 1
            return@fold if (count == 0) element else count + 1
        } else return@fold old
    } else oldState
    // For example, a context with two such elements folds 0 to the first element, then to 2, so o
    // is 2 and a ThreadState of size 2 is filled.
    if (o == 0) return NO_THREAD_ELEMENTS
    if (o is Int) {
        val initialState: ThreadState = ThreadState(context, o)
        return context.fold(initialState) { threadState: ThreadState, element: CoroutineContext.Element ->
            if (element is ThreadContextElement<*>) {
                val threadContextElement: ThreadContextElement<Any?> = element as ThreadContextElement<Any?>
                // The value an element returns is its prior state, stored at the same slot as the
                // element so restore can pair them.
                threadState.values[threadState.index] = threadContextElement.updateThreadContext(threadState.context)
                threadState.elements[threadState.index++] = threadContextElement
            }
            threadState
        }
    }
    // A non-null oldState that is not an Int is taken as the one element itself.
    val threadContextElement: ThreadContextElement<Any?> = o as ThreadContextElement<Any?>
    return threadContextElement.updateThreadContext(context)
}

fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadState) {
        val threadState: ThreadState = oldState
        // Restores in reverse order, so the element updated last is undone first.
        threadState.elements.indices.reversed().forEach { i: Int ->
            val threadContextElement: ThreadContextElement<Any?> = threadState.elements[i]
            val oldValue: Any? = threadState.values[i]
            threadContextElement.restoreThreadContext(context, oldValue)
        }
        return
    }
    // With a plain prior state there was one element, so the first ThreadContextElement found in
    // the context is the one that was updated.
    val threadContextElement: ThreadContextElement<Any?> = (context.fold<ThreadContextElement<*>?>(
        null,
        { accumulator: ThreadContextElement<*>?, element: CoroutineContext.Element ->
            accumulator ?: (element as? ThreadContextElement<*>)
        }
    ) as ThreadContextElement<Any?>)
    threadContextElement.restoreThreadContext(context, oldState)
}
