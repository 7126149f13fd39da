/*
 * Extends TextBase by one level without adding any members.
 */
package app.text

open class TextLevel1 : TextBase()
