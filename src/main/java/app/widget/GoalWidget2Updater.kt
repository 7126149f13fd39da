/*
 * Refreshes one home-screen widget instance on a background executor so that it shows how long ago
 * a goal's date was, as days, hours, minutes and a seconds flipper. Two separate tasks are
 * submitted: one sets the WIDGET_2_ENABLED flag in the "DWS_PREFS" preferences, and the other
 * builds the RemoteViews. The goal shown is the one whose id is stored under NotificationScheduler
 * key 29, falling back to the DAO's getGoal(). Its id is then written back to that key, so later
 * refreshes keep showing the same goal. The view is styled from the dark-mode and colour
 * preferences, given a click broadcast to GoalWidget2, and pushed through AppWidgetManager.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.concurrent.BackgroundExecutor
import app.notifications.NotificationScheduler
import java.util.Calendar
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget2

object GoalWidget2Updater { @JvmStatic
fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, isTimeTick: Boolean = false) {
    Log.e("DWSGoalWidget2", "updating AppWidget 2 (isTimeTick = $isTimeTick) #$appWidgetId")
    BackgroundExecutor.execute {
        // commit() writes synchronously and its boolean result is ignored; running it on the
        // executor keeps that write off the caller's thread.
        val sp = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean("WIDGET_2_ENABLED", true)
        editor.commit()
    }
    BackgroundExecutor.execute {
        val views = RemoteViews(context.packageName, R.layout.widget2_goal)

        val scheduler = NotificationScheduler()

        // The default of 0 means no goal id has been stored yet.
        val currentId = scheduler.getIntPrefById(context, 29, 0)

        val appDatabase = AppDatabase.getInstance(context)!!

        // A stored id whose row no longer exists also falls back to getGoal(), so a deleted goal
        // is replaced by whatever that query returns instead of leaving the widget empty.
        val goalState = if (currentId > 0) {
            val gs = appDatabase.goalStateDao().getGoalById(currentId)
            if (gs == null) appDatabase.goalStateDao().getGoal() else gs
        } else {
            appDatabase.goalStateDao().getGoal()
        }

        // This stores the fallback goal's id too, so it stays the displayed goal from then on.
        if (goalState != null) {
            scheduler.putIntPrefById(context, 29, goalState.goal.id)
        }

        // These three visibilities are set before the branch, so they apply whether or not a goal
        // was found.
        views.setViewVisibility(R.id.btnNext, View.GONE)

        views.setViewVisibility(R.id.llNotLoad, View.GONE)
        views.setViewVisibility(R.id.llDetails, View.VISIBLE)

        if (goalState != null) {
            views.setViewVisibility(R.id.llCounter, View.VISIBLE)

            val isDarkMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_dark_mode_id), false)

            if (isDarkMode) {
                views.setInt(R.id.llDetails, "setBackgroundResource", R.drawable.bg_round_dark_bottom)
                views.setTextColor(R.id.lblTitle, ContextCompat.getColor(context, R.color.csTextLight))
                views.setTextColor(R.id.lblDaysTitle, ContextCompat.getColor(context, R.color.csTextLight))
            } else {
                views.setInt(R.id.llDetails, "setBackgroundResource", R.drawable.bg_round_white_bottom)
                views.setTextColor(R.id.lblTitle, ContextCompat.getColor(context, R.color.csTextDark))
                views.setTextColor(R.id.lblDaysTitle, ContextCompat.getColor(context, R.color.csTextDark))
            }

            // The default is "Default". A name that no branch below matches leaves the title
            // background as the layout defines it.
            val color = scheduler.getStringPrefById(context, 6, "Default")
            if (color != null) {
                when (color) {
                    "Green" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_green)
                    "Green2" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_green2)
                    "Green3" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_green3)
                    "Blue" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_blue)
                    "Blue2" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_blue2)
                    "Blue3" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_blue3)
                    "Gray" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_gray)
                    "Gray2" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_gray2)
                    "Red" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_red)
                    "Red2" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_red2)
                    "Red3" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_red3)
                    "Orange" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_orange)
                    "Orange2" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_orange2)
                    "Black" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_black)
                    "Default" -> views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title)
                }
            }

            // A type of 2 gives a blue marker, and every other type gives a red one.
            if (goalState.goal.type == 2) {
                views.setInt(R.id.vGoalType, "setBackgroundResource", R.drawable.bg_goal_type_blue)
            } else {
                views.setInt(R.id.vGoalType, "setBackgroundResource", R.drawable.bg_goal_type_red)
            }

            views.setTextViewText(R.id.lblWidgetTitle, context.resources.getString(R.string.app_name_simple) + ": " + goalState.goal.title)
            views.setViewVisibility(R.id.lblTitle, View.GONE)

            val now = Calendar.getInstance().time
            val goalDate = Calendar.getInstance()
            goalDate.time = goalState.date!!
            // Zeroing seconds and milliseconds makes the counter start from the beginning of the
            // goal's minute. For example, a diff of 90,061,000 ms gives 1 day, and its remainder
            // of 3,661,000 ms gives 1 hour and then 1 minute.
            goalDate[Calendar.SECOND] = 0
            goalDate[Calendar.MILLISECOND] = 0
            val goalDateInMillis = goalDate.timeInMillis
            val diff = now.time - goalDateInMillis
            val days = (diff / (24 * 60 * 60 * 1000)).toInt()
            val hours = ((diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)).toInt()
            val minutes = (((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000)).toInt()

            // padStart only widens values to two digits and never truncates, so 123 days displays
            // as "123".
            views.setTextViewText(R.id.lblCounterDays, days.toString().padStart(2, '0'))
            views.setTextViewText(R.id.lblCounterHours, hours.toString().padStart(2, '0'))
            views.setTextViewText(R.id.lblCounterMinutes, minutes.toString().padStart(2, '0'))
            views.setInt(R.id.vfCounterMilliseconds00, "setDisplayedChild", 0)
            views.setInt(R.id.vfCounterMilliseconds01, "setDisplayedChild", 0)

            // The seconds come from the current time's position within its minute, not from diff;
            // for example, 12:34:07.5 gives 7.
            val seconds = ((Calendar.getInstance().time.time % (60 * 1000)) / 1000).toInt()

            // Padding and then parsing returns the same number from 0 to 59, and that number is
            // used as the flipper's child index.
            views.setInt(R.id.vfCounterSeconds, "setDisplayedChild", Integer.parseInt(seconds.toString().padStart(2, '0')))

            if (goalState.goal.paused) {
                views.setViewVisibility(R.id.imgPaused, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.imgPaused, View.GONE)
            }

            Log.e("DWSGoalWidget2", "UPDATED: ${days.toString().padStart(2, '0')}:${hours.toString().padStart(2, '0')}:${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}")
        } else {
            // With no goal, the counter and colours keep whatever the layout defines; only the
            // marker and a "-" title are set.
            views.setInt(R.id.vGoalType, "setBackgroundResource", R.drawable.bg_goal_type_blue)
            views.setTextViewText(R.id.lblTitle, "-")
        }

        // Request code 0 with a fixed action makes every widget instance share one PendingIntent.
        // On Android 12 and later it is immutable; on older versions FLAG_UPDATE_CURRENT refreshes
        // its extras.
        val intent = Intent(context, GoalWidget2::class.java)
        intent.action = "OPEN_APP_CLICK"
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.llContainer, pendingIntent)

        // The whole RemoteViews is applied for this id, so anything not set above takes the
        // layout's defaults.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
}
