/*
 * Extends TextLevel2 by one level without adding any members.
 */
package app.text

open class TextLevel3 : TextLevel2()
