package app.config

import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.bindings.HelpDialogBinding
import tech.torbevik.dws.R

/**
 * The outer binding of the help screen's welcome-message dialog (the name is the one its caller,
 * HelpDialogClickListener, uses): [root] is the dialog's CoordinatorLayout, [viewBinding] its texts.
 */
class SdkConfig private constructor(@JvmField val root: CoordinatorLayout) {
    @JvmField val viewBinding: HelpDialogBinding = HelpDialogBinding.bind(root)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SdkConfig =
            SdkConfig(inflater.inflate(R.layout.dialog_help_welcome, null, false) as CoordinatorLayout)
    }
}
