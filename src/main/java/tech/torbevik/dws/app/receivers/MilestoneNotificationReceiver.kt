/*
 * Handles one goal's milestone alarm and then re-arms the milestone alarms of every goal. If the
 * preference is on, the goal exists and is not paused, and its current counter has a start date,
 * it counts whole days since that start and picks the level reached. It then shows the
 * notification and stores the time of this notice on the goal. Every path ends by queuing
 * NotificationJobIntentService without the progress flag.
 */
package tech.torbevik.dws.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import app.notifications.NotificationScheduler
import app.util.enums.AppLog
import java.util.Date
import java.util.concurrent.TimeUnit
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.ui.DetailActivity
import tech.torbevik.dws.app.services.NotificationJobIntentService

/**
 * The per-goal alarm of [NotificationScheduler.scheduleMilestoneNotification]: when the milestone
 * switch is on, tells that the goal (extra "GoalId") reached its level, then queues the next
 * milestone alarms.
 */
class MilestoneNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An unset preference counts as on.
        val show = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(context.getString(R.string.pref_show_milestone_notification_id), true)
        val goalId = intent.getIntExtra(NotificationScheduler.KEY_GOAL_ID, -1)
        val database = AppDatabase.getInstance(context)!!
        val goal = database.goalDao().getGoalById(goalId)
        val startDate = goal?.let { database.counterDao().getById(it.currentCounterId)?.startDate }
        if (show && goal != null && !goal.paused && startDate != null) {
            val now = Date()
            // DAYS.convert truncates, so 6 days 23 hours since the start gives 6.
            val days = TimeUnit.DAYS.convert(now.time - startDate.time, TimeUnit.MILLISECONDS).toInt()
            // Takes the last level whose threshold is at most days; with thresholds 0, 1, 3 and
            // days 2 this picks the second level.
            val level = AppLog.levels().last { AppLog.levelThreshold(it) <= days }
            NotificationScheduler.showMilestoneNotification(
                context, DetailActivity::class.java, goal.title ?: "",
                context.getString(R.string.level_b, AppLog.levelNumber(level), context.getString(AppLog.levelNameRes(level))),
                goalId, level
            )
            // ProgressNotificationReceiver compares the level at this date with the current level,
            // so a level shown here is not listed again in the daily notice.
            goal.lastMilestoneNotificationDate = now
            database.goalDao().update(goal)
        }
        // Runs even when nothing was shown, so paused or switched-off goals get their alarms
        // cancelled by the job.
        NotificationJobIntentService.scheduler.scheduleNotifications(context, false, null)
    }
}
