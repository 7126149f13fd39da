/*
 * An AlertDialog's buttons exist only once it is shown, so onShow gives the positive button a
 * DeleteGoalListener for this position and tags it with the dialog.
 */
package app.ui.listeners

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Button
import tech.torbevik.dws.app.architecture.ui.MainActivity

class AlertShowListener(
    private val dialog: AlertDialog,
    private val activity: MainActivity,
    private val position: Int
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        val mBtnOk: Button = (di as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        mBtnOk.tag = dialog
        mBtnOk.setOnClickListener(DeleteGoalListener(activity, position))
    }
}
