package androidx.activity.result

import analytics.Analytics
import android.content.Context
import android.util.Log

/**
 * The widget providers' outlined helper: logs the message and sends the event with its term to
 * Analytics.
 */
object d_2 {

    @JvmStatic
    fun c(tag: String, msg: String, context: Context, event: String, term: String) {
        Log.d(tag, msg)
        Analytics(context).logEvent(event, term)
    }
}
