package app.iter

public fun Iterator<Any?>.asSequence(): Sequence<Any?> {
    val sequence: Sequence<Any?> = IteratorSequence(this)
    // constrainOnce keeps a sequence that already is constrained from being wrapped twice.
    return sequence.constrainOnce()
}
