package tech.torbevik.dws.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.reflection.CrashReporter
import tech.torbevik.dws.app.services.WidgetUpdateJobIntentService

/**
 * The silent-mode alarm of [CrashReporter.scheduleWidgetUpdates]: refreshes the widgets and arms
 * the next alarm.
 */
class WidgetsUpdateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        WidgetUpdateJobIntentService.enqueueWidgetUpdates(context)
        CrashReporter.defaultInstance.scheduleWidgetUpdates(context)
    }
}
