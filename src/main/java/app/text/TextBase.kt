package app.text

/**
 * Declares no members; it only extends t.d_2 for the classes below.
 */
open class TextBase : Any()
