/*
 * Finds the title, body and footer text views in an inflated welcome-dialog view and keeps them
 * with that root; bind is the only way to construct it.
 */
package app.bindings

import android.view.View
import android.widget.TextView
import tech.torbevik.dws.R

/** The texts of the welcome-message dialog of the help screen (R.layout.dialog_help_welcome). */
class HelpDialogBinding private constructor(
    @JvmField val root: View,
    @JvmField val titleView: TextView,
    @JvmField val bodyView: TextView,
    @JvmField val footerView: TextView
) {
    companion object {
        /**
         * Each id is searched in the given view and its descendants.
         */
        @JvmStatic
        fun bind(view: View) = HelpDialogBinding(
            view, view.findViewById(R.id.titleView), view.findViewById(R.id.bodyView),
            view.findViewById(R.id.footerView)
        )
    }
}
