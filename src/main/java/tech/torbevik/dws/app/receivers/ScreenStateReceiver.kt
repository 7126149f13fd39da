package tech.torbevik.dws.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import tech.torbevik.dws.app.services.WidgetUpdateJobIntentService

/**
 * Registered at runtime for SCREEN_ON: the widgets are refreshed when the screen comes back on.
 */
class ScreenStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_SCREEN_ON) {
            WidgetUpdateJobIntentService.enqueueWidgetUpdates(context)
        }
    }
}
