/*
 * Callback through which ThemeAdapter passes the tapped theme item to its owner.
 */
package app.theme

import app.model.ThemeItem

interface ThemeSelectListener {
	fun onThemeSelected(theme: ThemeItem)
}
