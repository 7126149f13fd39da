/*
 * Dialog builder whose show logs a BadTokenException and returns null instead of a dialog. It logs
 * any other exception, reports it through AppLog with CrashReporter.reporter, and rethrows it to
 * the caller.
 */
package ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.WindowManager
import app.reflection.CrashReporter
import app.util.enums.AppLog

class SafeAlertDialogBuilder(context: Context) : AlertDialog.Builder(context) {
    override fun show(): AlertDialog? {
        var dialog: AlertDialog? = null
        try {
            dialog = super.show()
        } catch (e: WindowManager.BadTokenException) {
            Log.e("MainActivity", "BadTokenException... Ignoring it!", e)
        } catch (e: Exception) {
            Log.e("MainActivity", "Some error occurred when try to show a dialog.", e)
            AppLog.report("Some error occurred when try to show a dialog.", e, CrashReporter.reporter)
            throw e
        }
        return dialog
    }
}
