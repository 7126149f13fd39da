/*
 * Rebuilds one goal home-screen widget off the main thread. One background task marks the widget
 * as enabled in "DWS_PREFS". A second task picks the goal to show, fills a RemoteViews from
 * database statistics and preferences, attaches a click broadcast to the widget provider and hands
 * the views to AppWidgetManager. The chosen goal id is saved per widget under a key built from the
 * widget id, so later updates keep showing the same goal while it still has a status.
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
import androidx.preference.PreferenceManager
import androidx.core.content.ContextCompat
import app.concurrent.BackgroundExecutor
import app.util.enums.AppLog
import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget3

object GoalWidget3Updater { @JvmStatic
/**
 * Called per widget instance; isTimeTick only changes the log message, and the work itself always
 * runs on BackgroundExecutor, so this returns before the widget is redrawn.
 */
fun updateWidget(context: Context, appWidgetManager: AppWidgetManager,
                 appWidgetId: Int, isTimeTick: Boolean = false) {
    Log.e("DWSGoalWidget3", "updating AppWidget3 (isTimeTick = $isTimeTick) #$appWidgetId")
    BackgroundExecutor.execute {
        val sp = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
        val settings = sp.edit()
        settings.putBoolean("WIDGET_3_ENABLED", true)
        // commit writes synchronously, which is acceptable here because the block already runs on
        // a background thread.
        settings.commit()
    }
    BackgroundExecutor.execute {
        val views = RemoteViews(context.packageName, R.layout.widget3_goal)
        val appWidgetKey = "DWS_C_GOAL_W_$appWidgetId"
        val sp = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
        // A stored value of 0, the default when no goal has been saved for this widget yet, skips
        // the goal-specific lookup and goes straight to the general status.
        var goalId = sp.getInt(appWidgetKey, 0)
        val database = AppDatabase.getInstance(context)!!
        val state = if (goalId > 0) {
            // If the saved goal no longer yields a status, the widget falls back to the general
            // status instead of showing the empty placeholder.
            database.statisticsDao().getStatusAt(goalId) ?: database.statisticsDao().getStatus()
        } else database.statisticsDao().getStatus()
        if (state != null) {
            // The resolved id is written back only when a status exists; otherwise the key keeps
            // its previous value for the next update.
            goalId = state.goal.id
            val sp = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            val settings = sp.edit()
            settings.putInt(appWidgetKey, goalId)
            settings.commit()
        }
        // The loading layout is hidden in both branches, so the placeholder values below appear
        // when there is no status.
        views.setViewVisibility(R.id.llNotLoad, View.GONE)
        views.setViewVisibility(R.id.llDetails, View.VISIBLE)
        if (state != null) {
            // Dark mode comes from the default preferences, while the colour theme below comes
            // from "DWS_PREFS".
            val darkMode = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_dark_mode_id), false)
            if (darkMode) {
                views.setInt(R.id.llDetails, "setBackgroundResource", R.drawable.bg_round_dark_bottom)
                views.setTextColor(R.id.lblRecordTitle, ContextCompat.getColor(context, R.color.csTextLight))
                views.setTextColor(R.id.lblRecordDays, ContextCompat.getColor(context, R.color.csTextLight))
                views.setTextColor(R.id.lblDaysTitle, ContextCompat.getColor(context, R.color.csTextLight))
            } else {
                views.setInt(R.id.llDetails, "setBackgroundResource", R.drawable.bg_round_white_bottom)
                views.setTextColor(R.id.lblRecordTitle, ContextCompat.getColor(context, R.color.csTextDark))
                views.setTextColor(R.id.lblRecordDays, ContextCompat.getColor(context, R.color.csTextDark))
                views.setTextColor(R.id.lblDaysTitle, ContextCompat.getColor(context, R.color.csTextDark))
            }
            val sp = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            // A missing theme reads as "Default"; a name not listed here leaves the title
            // background as the layout defines it.
            when(sp.getString("APP_CURRENT_THEME", "Default")) {
                "Default" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title)
                }
                "Blue" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_blue)
                }
                "Blue2" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_blue2)
                }
                "Blue3" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_blue3)
                }
                "Gray" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_gray)
                }
                "Gray2" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_gray2)
                }
                "Orange" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_orange)
                }
                "Orange2" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_orange2)
                }
                "Red" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_red)
                }
                "Red2" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_red2)
                }
                "Red3" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_red3)
                }
                "Green" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_green)
                }
                "Green2" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_green2)
                }
                "Green3" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_green3)
                }
                "Black" -> {
                    views.setInt(R.id.llTitle, "setBackgroundResource", R.drawable.bg_round_top_widget_title_black)
                }
            }
            // Type 2 gets the blue marker; every other type value gets the red one.
            if (state.goal.type == 2) {
                views.setInt(R.id.vGoalType, "setBackgroundResource", R.drawable.bg_goal_type_blue)
            } else {
                views.setInt(R.id.vGoalType, "setBackgroundResource", R.drawable.bg_goal_type_red)
            }
            views.setTextViewText(R.id.lblTitle, state.goal.title)
            val now = Calendar.getInstance().time
            // Counts whole elapsed days and truncates, so 36 hours gives 1. A start date in the
            // future gives a negative count, and a null start date throws.
            val daysInProgress = TimeUnit.DAYS.convert(
                now.time - state.currentCounter.startDate!!.time,
                TimeUnit.MILLISECONDS
            ).toInt()
            views.setTextViewText(R.id.lblDaysValue, daysInProgress.toString())
            // Only the plural label is set here, formatted with an empty string because the number
            // itself goes into lblDaysValue. Zero or negative counts borrow the quantity-2 form.
            if (daysInProgress > 0) {
                val quantityString = context.resources.getQuantityString(R.plurals.lbl_days, daysInProgress)
                val days = String.format(quantityString, "")
                views.setTextViewText(R.id.lblDaysTitle, days)
            } else {
                val quantityString = context.resources.getQuantityString(R.plurals.lbl_days, 2)
                val days = String.format(quantityString, "")
                views.setTextViewText(R.id.lblDaysTitle, days)
            }
            if (state.goal.paused) {
                views.setViewVisibility(R.id.imgPaused, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.imgPaused, View.GONE)
            }
            var realRecord = daysInProgress
            var realRecordDate = now
            // Shows the better of the current streak and the stored record, and always the stored
            // record while the goal is paused. Current 5 and record 12 gives 12 dated at the
            // record's end; current 15 and record 12, unpaused, gives 15 dated now.
            if (daysInProgress < state.recordCounter.counter || state.goal.paused) {
                realRecord = state.recordCounter.counter
                realRecordDate = state.recordCounter.endDate!!
            }
            // Keeps the last level whose threshold is at most realRecord and stops at the first
            // higher threshold, so it relies on levels() being in ascending threshold order. If no
            // threshold is reached, the level stays 1.
            var recordLevel = 1
            for (item in AppLog.levels()) {
                if (AppLog.levelThreshold(item) <= realRecord) {
                    recordLevel = item
                } else {
                    break
                }
            }
            var recordPosition = AppLog.levelNumber(recordLevel)
            val formatter = DateFormat.getDateInstance(DateFormat.SHORT)
            // A record of zero or less shows the fixed zero-days string with no date.
            if (realRecord > 0) {
                val quantityString = context.resources.getQuantityString(R.plurals.lbl_days, realRecord)
                val days = String.format(quantityString, realRecord.toString())
                views.setTextViewText(R.id.lblRecordDays, "$days - " + formatter.format(realRecordDate))
            } else {
                views.setTextViewText(R.id.lblRecordDays, context.resources.getString(R.string.lbl_days_zero))
            }
            // levelNumber is treated as a 1-based position, so decrementing it gives the index
            // into levels() for the icon lookup.
            recordPosition--
            views.setImageViewResource(R.id.imgRecord, AppLog.levelIconRes(AppLog.levels()[recordPosition]))
        } else {
            // With no status at all, the widget shows fixed placeholders; the theme, dark-mode
            // colours, record and paused icon keep whatever the layout defines.
            views.setInt(R.id.vGoalType, "setBackgroundResource", R.drawable.bg_goal_type_blue)
            views.setTextViewText(R.id.lblTitle, "-")
            views.setTextViewText(R.id.lblDaysValue, "XX")
            val quantityString = context.resources.getQuantityString(R.plurals.lbl_days, 2)
            val days = String.format(quantityString, "")
            views.setTextViewText(R.id.lblDaysTitle, days)
        }
        // Broadcast to the widget provider when the widget is clicked
        val intent = Intent(context, GoalWidget3::class.java)
        intent.action = "OPEN_APP_CLICK"

        // PendingIntent flags
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 and later require an explicit mutability flag. Older versions use
            // FLAG_UPDATE_CURRENT, which replaces the extras of a matching existing PendingIntent.
            PendingIntent.FLAG_IMMUTABLE
        } else PendingIntent.FLAG_UPDATE_CURRENT
        // Request code 0 and the fixed action make every widget instance share the same
        // PendingIntent, and the broadcast carries no widget id.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, pendingFlags)

        //widget click
        views.setOnClickPendingIntent(R.id.llContainer, pendingIntent)

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
}
