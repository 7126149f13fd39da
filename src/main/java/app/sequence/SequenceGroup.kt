package app.sequence

/**
 * Declares no members; it only joins v7.a_2 and h7.a_2 for the same R.
 */
public interface SequenceGroup<R> : kotlin.reflect.KCallable<R>, kotlin.Function<R>
