package tech.torbevik.dws.app.architecture.ui.widgets

import analytics.Analytics
import android.content.Context
import android.util.Log

/**
 * The widget providers' shared helper: logs the message and sends the event with its term to
 * Analytics.
 */
object WidgetEventLogger {

    @JvmStatic
    fun log(tag: String, msg: String, context: Context, event: String, term: String) {
        Log.d(tag, msg)
        Analytics(context).logEvent(event, term)
    }
}
