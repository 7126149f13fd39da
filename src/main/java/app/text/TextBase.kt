package app.text

/**
 * Declares no members; the common base of the classes below.
 */
open class TextBase : Any()
