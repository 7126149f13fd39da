package app.iter

public fun Iterator<Any?>.asSequence(): w7.b_2<Any?> {
    val sequence: w7.b_2<Any?> = IteratorSequence(this)
    // The check keeps a sequence that already is a w7.a_2 from being wrapped twice.
    return if (sequence !is w7.a_2<*>) w7.a_2(sequence) else sequence
}
