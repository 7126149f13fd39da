package app.toast

import android.app.Activity
import android.widget.Toast

/** Shows a toast; handed to runOnUiThread by callers on background threads. */
class ToastRunnable(private val activity: Activity, private val message: String, private val duration: Int) :
    Runnable {

    override fun run() {
        Toast.makeText(activity, message, duration).show()
    }
}
