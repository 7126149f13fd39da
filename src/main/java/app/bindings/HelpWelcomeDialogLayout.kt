package app.bindings

import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import tech.torbevik.dws.R

/**
 * The outer binding of the help screen's welcome-message dialog (R.layout.dialog_help_welcome):
 * [root] is the dialog's CoordinatorLayout, [viewBinding] its texts.
 */
class HelpWelcomeDialogLayout private constructor(@JvmField val root: CoordinatorLayout) {
    @JvmField val viewBinding: HelpDialogBinding = HelpDialogBinding.bind(root)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HelpWelcomeDialogLayout =
            HelpWelcomeDialogLayout(inflater.inflate(R.layout.dialog_help_welcome, null, false) as CoordinatorLayout)
    }
}
