package app.sequence

import kotlin.reflect.KDeclarationContainer as c

/**
 * Declares no members of its own; everything comes from c.
 */
public interface Sequence<T> : c
