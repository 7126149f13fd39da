/*
 * Walks an array from front to back, with index holding the position of the next element, and
 * reading past the end throws NoSuchElementException.
 */
package app.reflection

import java.util.NoSuchElementException

public class ArrayIterator<out T>(val array: Array<out T>) : Iterator<T> {
    override fun hasNext(): Boolean = this.index < this.array.size

    override fun next(): T {
        try {
            return this.array[this.index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // The increment already ran before the out-of-bounds read, so undo it to leave index
            // at array.size.
            this.index--
            throw NoSuchElementException(e.message)
        }
    }

    var index: Int = 0
}
