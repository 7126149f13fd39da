/*
 * Each iterator() call returns the same wrapped iterator, so this sequence can only be walked
 * once.
 */
package app.iter

public class IteratorSequence(private val iterator: Iterator<Any?>) : Sequence<Any?> {

    /**
     * Returns the wrapped [Iterator].
     */
    public override fun iterator(): Iterator<Any?> = iterator
}
