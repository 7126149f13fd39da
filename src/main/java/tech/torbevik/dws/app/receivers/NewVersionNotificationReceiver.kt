/*
 * Shows the new-version notification when its alarm fires, and tapping it opens SplashActivity.
 */
package tech.torbevik.dws.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notifications.NotificationScheduler
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.ui.SplashActivity

/**
 * The alarm of [NotificationScheduler.scheduleNewVersionNotification]: shows the new-version
 * notification, which opens the app.
 */
class NewVersionNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Title and text come from string resources, and the intent's extras are not read.
        NotificationScheduler.showNewVersionNotification(
            context,
            SplashActivity::class.java,
            context.getString(R.string.new_version_notification_title),
            context.getString(R.string.new_version_notification_text)
        )
    }
}
