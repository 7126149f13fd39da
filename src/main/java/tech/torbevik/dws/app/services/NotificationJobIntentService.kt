package tech.torbevik.dws.app.services

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.preference.PreferenceManager
import app.notifications.NotificationScheduler
import app.util.enums.AppLog
import java.util.Date
import java.util.concurrent.TimeUnit
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.receivers.MilestoneNotificationReceiver
import tech.torbevik.dws.app.receivers.ProgressNotificationReceiver

/**
 * A job intent service that reschedules the notifications after a goal is created, reset or
 * rolled back: the daily progress alarm when asked, and each goal's next milestone alarm while the
 * milestone switch is on.
 */
class NotificationJobIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        try {
            if (intent.action == ACTION_SCHEDULE_NOTIFICATIONS) {
                if (intent.getBooleanExtra(EXTRA_PROGRESS, false)) {
                    NotificationScheduler.scheduleProgressNotification(this, ProgressNotificationReceiver::class.java)
                }
                scheduleMilestones()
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

    private fun scheduleMilestones() {
        val show = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean(getString(R.string.pref_show_milestone_notification_id), true)
        val database = AppDatabase.getInstance(this)!!
        val alarms = HashMap<Int, Date?>()
        for (goal in database.goalDao().activeGoals) {
            val startDate = database.counterDao().getById(goal.currentCounterId)?.startDate
            // The first level whose day count the running counter has not reached yet.
            val days = if (startDate == null) 0 else TimeUnit.DAYS.convert(Date().time - startDate.time, TimeUnit.MILLISECONDS).toInt()
            val next = AppLog.levels().firstOrNull { AppLog.levelThreshold(it) > days }
            // One minute later than the level's day count: the scheduler drops the seconds, which
            // would otherwise fire the alarm just before the level is reached.
            alarms[goal.id] = if (show && !goal.paused && startDate != null && next != null) {
                Date(startDate.time + TimeUnit.DAYS.toMillis(AppLog.levelThreshold(next).toLong()) + 60000L)
            } else null
        }
        // Cancelling disables the receiver, so the cancels go first and the schedules enable it again.
        for ((goalId, date) in alarms) {
            if (date == null) NotificationScheduler.cancelReceiverAlarm(this, MilestoneNotificationReceiver::class.java, goalId)
        }
        for ((goalId, date) in alarms) {
            if (date != null) NotificationScheduler.scheduleMilestoneNotification(this, MilestoneNotificationReceiver::class.java, goalId, date)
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
