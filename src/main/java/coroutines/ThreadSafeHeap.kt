/*
 * Keeps nodes in a binary min-heap ordered by compareTo, stored in a growable array where the
 * children of slot i sit at 2i+1 and 2i+2, so the smallest node stays at slot 0. add,
 * removeFirstOrNull and peek lock on the heap instance. Each node records its heap and current
 * slot, which swap keeps matching the array; removal clears both.
 */
package coroutines

open class ThreadSafeHeap<T> where T : ThreadSafeHeapNode, T : Comparable<T> {
    @JvmField
    var array: Array<T?>? = null

    /**
     * Volatile so isEmpty can read it without taking the lock.
     */
    @Volatile
    private var _size: Int = 0

    val isEmpty: Boolean
        get() = _size == 0

    /**
     * Reads slot 0 under the lock; removed slots are set to null, so an empty heap yields null.
     */
    fun peek(): T? {
        return synchronized(this) { array?.get(0) }
    }

    fun removeFirstOrNull(): T? {
        return synchronized(this) {
            if (_size > 0) removeAtImpl(0) else null
        }
    }

    fun add(node: T) {
        // Under the same lock as removeFirstOrNull, so adds and removals don't interleave.
        synchronized(this) {
            node.heap = this
            // Grows the backing array by doubling when full
            val a: Array<T?> = when {
                array == null -> {
                    this.array = arrayOfNulls<ThreadSafeHeapNode>(4) as Array<T?>
                    this.array!!
                }
                // For example, the fifth add finds size 4 equal to capacity 4 and copies into an
                // 8-slot array.
                _size >= array!!.size -> {
                    array = array!!.copyOf(_size * 2)
                    array!!
                }
                else -> array!!
            }
            a[_size++] = node
            node.index = _size - 1
            siftUp(_size - 1)
        }
    }

    /**
     * Expects the lock held and index below the size; the last node fills the hole, then moves up
     * if smaller than its parent, otherwise down.
     */
    fun removeAtImpl(index: Int): T {
        val a: Array<T?> = array!!
        --_size
        if (index < _size) {
            swap(index, _size)
            val p: Int = (index - 1) / 2
            var siftedUp: Boolean
            if (index > 0) {
                val moved: T = a[index]!!
                val parent: T = a[p]!!
                if (moved.compareTo(parent) < 0) {
                    swap(index, p)
                    siftUp(p)
                    siftedUp = true
                }
                else siftedUp = false
            }
            else siftedUp = false
            if (!siftedUp) {
                var i: Int = index
                while (true) {
                    var child: Int = 2 * i + 1
                    if (child >= _size) break
                    val right: Int = child + 1
                    // Picks the smaller child, so the node moved up keeps heap order over its
                    // sibling.
                    if ((right < _size) && (a[right]!!.compareTo(a[child]!!) < 0)) {
                        child = right
                    }
                    if (a[i]!!.compareTo(a[child]!!) <= 0) break
                    swap(i, child)
                    i = child
                }
            }
        }
        // After the swap the removed node sits in the freed last slot; it is detached and the slot
        // nulled.
        val result: T = a[_size]!!
        result.heap = null
        result.index = -1
        a[_size] = null
        return result
    }

    fun siftUp(index: Int) {
        var i: Int = index
        while (i > 0) {
            val a: Array<T?> = array!!
            val p: Int = (i - 1) / 2
            // Stops at an equal parent, so equal nodes are not swapped; from slot 5 the parent is
            // slot 2.
            if (a[p]!!.compareTo(a[i]!!) <= 0) break
            swap(i, p)
            i = p
        }
    }

    fun swap(i: Int, j: Int) {
        val a: Array<T?> = array!!
        val tmp: T = a[j]!!
        a[j] = a[i]
        a[i] = tmp
        // Keeps each node's index equal to its slot after every move.
        a[i]!!.index = i
        a[j]!!.index = j
    }
}
