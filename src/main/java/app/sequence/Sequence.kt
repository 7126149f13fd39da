package app.sequence

import kotlin.reflect.KDeclarationContainer

/**
 * Declares no members of its own; everything comes from KDeclarationContainer.
 */
public interface Sequence<T> : KDeclarationContainer
