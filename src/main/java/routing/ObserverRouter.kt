package routing

import androidx.lifecycle.Observer
import app.notifications.NotificationScheduler
import app.reflection.CrashReporter
import app.util.enums.EnumLabels
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity
import tech.torbevik.dws.app.receivers.ProgressNotificationReceiver
import tech.torbevik.dws.app.services.NotificationJobIntentService
import tech.torbevik.dws.app.services.WidgetUpdateJobIntentService

/**
 * Observes a task's Boolean result for a screen; mode picks the screen and what follows. Mode 13:
 * the reset of ResetGoalActivity. On success the progress notification, the widgets and the
 * notifications are refreshed and the screen closes, back to the goal's detail; a failure is
 * reported and the screen stays.
 */
class ObserverRouter(private val target: Any, private val mode: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        when (mode) {
            13 -> {
                val activity = target as ResetGoalActivity
                if (value) {
                    NotificationScheduler.scheduleProgressNotification(activity, ProgressNotificationReceiver::class.java)
                    WidgetUpdateJobIntentService.enqueueWidgetUpdates(activity)
                    NotificationJobIntentService.scheduler.scheduleNotifications(activity, true, null)
                    activity.finish()
                } else {
                    EnumLabels.reportException("Error resetting the goal. Something is wrong...", CrashReporter.reporter)
                }
            }
        }
    }
}
