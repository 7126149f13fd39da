/*
 * Element of ThreadSafeHeap, which sets its current heap and array slot.
 */
package coroutines

interface ThreadSafeHeapNode {
    var index: Int

    var heap: ThreadSafeHeap<*>?
}
