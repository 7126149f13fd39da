package app.sequence

import app.sequence.c

/**
 * Declares no members of its own; everything comes from c.
 */
public interface Sequence<T> : c
