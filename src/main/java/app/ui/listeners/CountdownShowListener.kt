/*
 * Turns a dialog's positive button into a five-second countdown, then sends the user to the app's
 * Play Store page. On show, a CountDownTimer ticking every 100 ms rewrites the button label, and
 * when it finishes with the dialog still open it dismisses the dialog and opens the store.
 */
package app.ui.listeners

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.widget.Button
import tech.torbevik.dws.app.architecture.ui.DetailActivity
import java.util.Locale
import java.util.concurrent.TimeUnit

class CountdownShowListener(private val activity: DetailActivity) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogReference: DialogInterface) {
        val dialog: AlertDialog = dialogReference as AlertDialog
        val buttonOk: Button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

        val buttonText: CharSequence = buttonOk.text
        // count down on the positive button, then open the store page
        object : CountDownTimer(5000, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // Seconds are truncated and then raised by one, so 4,950 ms shows 5 and 50 ms
                // shows 1; the label never shows 0.
                val text: String = String.format(
                    Locale.getDefault(),
                    "%s (%d)",
                    buttonText,
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1
                )
                buttonOk.text = text

                // Closing the dialog early stops the timer on its next tick, so the store never
                // opens.
                if (!dialog.isShowing) {
                    cancel()
                }
            }

            override fun onFinish() {
                if (dialog.isShowing) {
                    dialog.dismiss()

                    val intent: Intent = Intent(Intent.ACTION_VIEW)
                    intent.data =
                        Uri.parse("https://play.google.com/store/apps/details?id=tech.torbevik.dws")
                    intent.setPackage("com.android.vending")

                    activity.startActivity(intent)
                }
            }
        }.start()
    }
}
