/*
 * Builds widget 1's RemoteViews on a background thread and hands them to AppWidgetManager. Each
 * update marks widgets as enabled in DWS_PREFS. It then picks a goal, either the one saved for
 * this widget id or the fallback from getStatus(), and saves the chosen id back for the next
 * update. The view shows the goal's title, a type colour, the whole days since its current counter
 * started and a paused mark, styled by the dark-mode and theme preferences. A tap sends
 * OPEN_APP_CLICK to GoalWidget.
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
import java.util.Calendar
import java.util.concurrent.TimeUnit
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget

/**
 * Draws widget 1 (widget1_goal: the days of one goal), as GoalWidget3Updater draws widget 3 but
 * without the record. The goal id is kept in "DWS_C_GOAL_W_<id>"; isTimeTick only affects the log.
 */
object GoalWidget1Updater {

    /**
     * Maps theme names to title backgrounds. A name missing from the map leaves the layout's own
     * title background.
     */
    private val titleBackgrounds = mapOf(
        "Default" to R.drawable.bg_round_top_widget_title,
        "Blue" to R.drawable.bg_round_top_widget_title_blue,
        "Blue2" to R.drawable.bg_round_top_widget_title_blue2,
        "Blue3" to R.drawable.bg_round_top_widget_title_blue3,
        "Gray" to R.drawable.bg_round_top_widget_title_gray,
        "Gray2" to R.drawable.bg_round_top_widget_title_gray2,
        "Orange" to R.drawable.bg_round_top_widget_title_orange,
        "Orange2" to R.drawable.bg_round_top_widget_title_orange2,
        "Red" to R.drawable.bg_round_top_widget_title_red,
        "Red2" to R.drawable.bg_round_top_widget_title_red2,
        "Red3" to R.drawable.bg_round_top_widget_title_red3,
        "Green" to R.drawable.bg_round_top_widget_title_green,
        "Green2" to R.drawable.bg_round_top_widget_title_green2,
        "Green3" to R.drawable.bg_round_top_widget_title_green3,
        "Black" to R.drawable.bg_round_top_widget_title_black,
    )

    /**
     * Returns right after posting two tasks, and nothing here makes the redraw wait for the flag
     * write.
     */
    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, isTimeTick: Boolean = false) {
        Log.e("DWSGoalWidget", "updating AppWidget 1 (isTimeTick = $isTimeTick) #$appWidgetId")
        BackgroundExecutor.execute {
            context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE).edit().run {
                putBoolean("WIDGET_ENABLED", true)
                // commit writes synchronously, which blocks only this background task.
                commit()
            }
        }
        BackgroundExecutor.execute {
            val views = RemoteViews(context.packageName, R.layout.widget1_goal)
            val appWidgetKey = "DWS_C_GOAL_W_$appWidgetId"
            val sp = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            // 0 is the default when no goal is saved for this widget and is treated as none below.
            val goalId = sp.getInt(appWidgetKey, 0)
            val db = AppDatabase.getInstance(context)!!
            val state = if (goalId > 0) {
                // If getStatusAt returns null for a saved id, getStatus() supplies the fallback.
                db.statisticsDao().getStatusAt(goalId) ?: db.statisticsDao().getStatus()
            } else db.statisticsDao().getStatus()
            if (state != null) {
                // Writing the found id back pins the widget to that goal, even when it came from
                // the fallback.
                sp.edit().putInt(appWidgetKey, state.goal.id).commit()
            }
            // Set whether or not a state was found, so the details area always replaces the
            // not-loaded view.
            views.setViewVisibility(R.id.llNotLoad, View.GONE)
            views.setViewVisibility(R.id.llDetails, View.VISIBLE)
            if (state != null) {
                if (PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean(context.getString(R.string.pref_dark_mode_id), false)) {
                    views.setInt(R.id.llDetails, "setBackgroundResource", R.drawable.bg_round_dark_bottom)
                    views.setTextColor(R.id.lblDaysTitle, ContextCompat.getColor(context, R.color.csTextLight))
                } else {
                    views.setInt(R.id.llDetails, "setBackgroundResource", R.drawable.bg_round_white_bottom)
                    views.setTextColor(R.id.lblDaysTitle, ContextCompat.getColor(context, R.color.csTextDark))
                }
                // A missing or unknown theme name finds no entry, and the title background is left
                // as the layout sets it.
                titleBackgrounds[sp.getString("APP_CURRENT_THEME", "Default")]?.let {
                    views.setInt(R.id.llTitle, "setBackgroundResource", it)
                }
                // Type 2 gets blue, and any other type gets red.
                views.setInt(R.id.vGoalType, "setBackgroundResource",
                    if (state.goal.type == 2) R.drawable.bg_goal_type_blue else R.drawable.bg_goal_type_red)
                views.setTextViewText(R.id.lblTitle, state.goal.title)
                // startDate!! throws if the counter has no start date, which ends the task before
                // updateAppWidget runs. convert truncates toward zero. For example, 50 hours is
                // 180,000,000 ms and gives 1 day, while a start 20 hours in the future
                // (-72,000,000 ms) gives 0.
                val daysInProgress = TimeUnit.DAYS.convert(
                    Calendar.getInstance().timeInMillis - state.currentCounter.startDate!!.time,
                    TimeUnit.MILLISECONDS
                ).toInt()
                views.setTextViewText(R.id.lblDaysValue, daysInProgress.toString())
                // As in widget 3: the plural word alone, with quantity 2 for zero days.
                val quantity = if (daysInProgress > 0) daysInProgress else 2
                views.setTextViewText(R.id.lblDaysTitle,
                    String.format(context.resources.getQuantityString(R.plurals.lbl_days, quantity), ""))
                views.setViewVisibility(R.id.imgPaused, if (state.goal.paused) View.VISIBLE else View.GONE)
            } else {
                // With no goal, the days show XX, and imgPaused and the text colours keep whatever
                // the layout sets.
                views.setInt(R.id.vGoalType, "setBackgroundResource", R.drawable.bg_goal_type_blue)
                views.setTextViewText(R.id.lblTitle, "-")
                views.setTextViewText(R.id.lblDaysValue, "XX")
                views.setTextViewText(R.id.lblDaysTitle,
                    String.format(context.resources.getQuantityString(R.plurals.lbl_days, 2), ""))
            }
            val intent = Intent(context, GoalWidget::class.java)
            intent.action = "OPEN_APP_CLICK"
            // Every widget-1 instance gets the same request code 0 and the same action, so they
            // share one PendingIntent. From API 31 it must be marked immutable; below that,
            // FLAG_UPDATE_CURRENT updates the existing one.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.llContainer, pendingIntent)
            // Nothing on screen changes until this call, which replaces the widget's whole view
            // with the RemoteViews set above.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
