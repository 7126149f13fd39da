package app.sequence

/**
 * Declares no members; it only joins KCallable and Function for the same R.
 */
public interface KFunction<R> : kotlin.reflect.KCallable<R>, kotlin.Function<R>
