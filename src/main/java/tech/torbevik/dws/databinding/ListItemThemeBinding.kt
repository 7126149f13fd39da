/*
 * Binds one row of the theme list, a root and an inner view with id view.
 */
package tech.torbevik.dws.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import tech.torbevik.dws.R

/** Binding of R.layout.list_item_theme: one colour swatch of the theme list. */
class ListItemThemeBinding private constructor(@JvmField val root: View, @JvmField val view: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListItemThemeBinding {
            // Inflates with the parent only for layout params. Adding the row is done on the next
            // line.
            val root = inflater.inflate(R.layout.list_item_theme, parent, false)
            // With a null parent, a true attachToParent does nothing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View) = ListItemThemeBinding(view, view.findViewById(R.id.view))
    }
}
