package app.iter

/**
 * Each iterator() call asks the sequence again, so repeated iteration depends on the sequence.
 */
public class SequenceIterable(private val sequence: Sequence<Any?>) : Iterable<Any?> {

    /**
     * Returns an [Iterator] that returns the values from the sequence.
     */
    public override fun iterator(): Iterator<Any?> = sequence.iterator()
}
