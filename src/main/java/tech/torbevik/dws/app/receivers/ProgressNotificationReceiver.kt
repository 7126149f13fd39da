package tech.torbevik.dws.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import app.notifications.NotificationItem
import app.notifications.NotificationScheduler
import app.util.enums.AppLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.ui.DetailActivity

/**
 * The daily alarm of [NotificationScheduler.scheduleProgressNotification]: when the daily
 * notification switch is on, shows one progress notification listing the goals that reached a new
 * level since they were last notified, then arms the next day's alarm.
 */
class ProgressNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val show = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(context.getString(R.string.pref_show_daily_notification_id), true)
        if (show) {
            val database = AppDatabase.getInstance(context)!!
            val dao = database.goalDao()
            val now = Date()
            val items = ArrayList<NotificationItem>()
            for (goal in dao.activeGoals) {
                val startDate = database.counterDao().getById(goal.currentCounterId)?.startDate
                if (goal.paused || startDate == null) continue
                val level = levelAt(days(startDate, now))
                // A goal never notified, or notified before its current run began, counts from
                // the run's first level.
                val lastDate = goal.lastMilestoneNotificationDate
                val lastLevel = levelAt(if (lastDate == null || lastDate.before(startDate)) 0 else days(startDate, lastDate))
                if (level > lastLevel) {
                    val text = context.getString(R.string.level_b, AppLog.levelNumber(level), context.getString(AppLog.levelNameRes(level)))
                    items.add(NotificationItem(goal.id, goal.title ?: "", text, AppLog.levelIconRes(level)))
                    goal.lastMilestoneNotificationDate = now
                    dao.update(goal)
                }
            }
            NotificationScheduler.showProgressNotification(
                context, DetailActivity::class.java, items,
                context.getString(R.string.progress_notification_title)
            )
            if (items.isNotEmpty()) {
                context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE).edit()
                    .putString(
                        NotificationScheduler.LAST_PROGRESS_NOTIFICATION_SHOWN,
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(now)
                    ).commit()
            }
        }
        NotificationScheduler.scheduleProgressNotification(context, ProgressNotificationReceiver::class.java)
    }

    private fun days(from: Date, to: Date): Int =
        TimeUnit.DAYS.convert(to.time - from.time, TimeUnit.MILLISECONDS).toInt()

    /** The highest level whose threshold the given number of days has reached. */
    private fun levelAt(days: Int): Int =
        AppLog.levels().last { AppLog.levelThreshold(it) <= days }
}
