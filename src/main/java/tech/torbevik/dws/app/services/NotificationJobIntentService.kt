package tech.torbevik.dws.app.services

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import androidx.core.app.JobIntentService
import app.notifications.NotificationScheduler
import tech.torbevik.dws.app.receivers.ProgressNotificationReceiver

/**
 * A job intent service that reschedules the notifications after a goal is created, reset or
 * rolled back.
 */
class NotificationJobIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        try {
            if (intent.action == ACTION_SCHEDULE_NOTIFICATIONS && intent.getBooleanExtra(EXTRA_PROGRESS, false)) {
                NotificationScheduler.scheduleProgressNotification(this, ProgressNotificationReceiver::class.java)
            }
            // Report back to the caller through the ResultReceiver, when there is one.
            val receiver: ResultReceiver? = intent.getParcelableExtra("receiver")
            if (receiver != null) {
                val bundle = Bundle()
                bundle.putString("data", "Showing From NotificationJobIntentService")
                receiver.send(123, bundle)
            }
        } catch (e: Exception) {
            Log.e("NotifJobIntentSvc", "Error scheduling notifications", e)
        }
    }

    companion object {
        private const val JOB_ID = 1235
        private const val ACTION_SCHEDULE_NOTIFICATIONS = "action.SCHEDULE_NOTIFICATIONS"
        private const val EXTRA_PROGRESS = "progress"

        @JvmField
        val scheduler = this

        /**
         * Queues the rescheduling work; [progress] also re-arms the daily progress notification.
         */
        fun scheduleNotifications(context: Context, progress: Boolean, receiver: ResultReceiver?) {
            val intent = Intent(context, NotificationJobIntentService::class.java)
            intent.action = ACTION_SCHEDULE_NOTIFICATIONS
            intent.putExtra(EXTRA_PROGRESS, progress)
            if (receiver != null) intent.putExtra("receiver", receiver)
            JobIntentService.enqueueWork(context, NotificationJobIntentService::class.java, JOB_ID, intent)
        }
    }
}
