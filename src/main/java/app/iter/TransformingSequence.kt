/*
 * Maps a sequence lazily. Each iterator() call opens a fresh source iterator and applies transform
 * to one element at a time, only when next is called.
 */
package app.iter

public class TransformingSequence<T, R> constructor(private val sequence: Sequence<T>,
        private val transform: (T) -> R) : Sequence<R> {

    public override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transform(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
