/*
 * Extends TextLevel1 by one level without adding any members.
 */
package app.text

open class TextLevel2 : TextLevel1()
