/*
 * Builds the home-screen view for one instance of goal widget 4 and pushes it to the
 * AppWidgetManager. The single entry point first records, in the DWS_PREFS file, that this widget
 * kind is enabled. It then works on the BackgroundExecutor: it picks a goal from the database (the
 * one saved for this widget id, or a fallback) and saves that goal's id back for the next update.
 * It fills the RemoteViews from the goal's counter, record, theme and dark-mode settings, attaches
 * a click broadcast, and hands the finished views to the manager.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.concurrent.BackgroundExecutor
import app.util.enums.AppLog
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget4
import viewmodel.state.CounterState
import java.util.Calendar
import java.util.concurrent.TimeUnit

object GoalWidget4Updater {
    /**
     * Callable from Java as a static method; every update goes through here, and isTimeTick only
     * changes the log line, not what is drawn.
     */
    @JvmStatic
    fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        isTimeTick: Boolean = false
    ) {
        Log.e(
            "DWSGoalWidget4",
            "updating AppWidget 4 (isTimeTick = " + isTimeTick + ") #" + appWidgetId
        )

        // mark widget as enabled
        BackgroundExecutor.execute {
            // Queued as its own background task and written with commit(), which blocks until the
            // flag is on disk; nothing in the rendering task below reads this flag.
            context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE).edit().run {
                putBoolean("WIDGET_4_ENABLED", true)
                commit()
            }
        }
        // The whole render runs off the calling thread because it reads the database. The
        // RemoteViews are only sent to the manager at the very end of this block.
        BackgroundExecutor.execute {
            val views = RemoteViews(context.packageName, R.layout.widget4_goal)
            // get saved goal id
            val savedGoalId = context.getSharedPreferences(
                "DWS_PREFS", Context.MODE_PRIVATE
            ).getInt("DWS_C_GOAL_W_" + appWidgetId, 0)

            var goal: CounterState? = null

            // The !! throws if getInstance returns null, which ends this task before
            // updateAppWidget is reached.
            val db: AppDatabase = AppDatabase.getInstance(context)!!

            // The per-widget key holds 0 when nothing is saved, so 0 means pick the default. A
            // saved id whose row no longer loads also falls back to getStatus(), for example saved
            // id 7 after goal 7 is gone.
            if (savedGoalId > 0) {
                goal = db.statisticsDao().getStatusAt(savedGoalId)
                if (goal == null) {
                    goal = db.statisticsDao().getStatus()
                }
            } else {
                goal = db.statisticsDao().getStatus()
            }

            // store the id of the shown goal
            if (goal != null) {
                // Writing back the shown id pins this widget to that goal. A fallback choice
                // therefore becomes the saved choice for later updates.
                context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE).edit().run {
                    putInt("DWS_C_GOAL_W_" + appWidgetId, goal.goal.id)
                    commit()
                }
            }

            // hide loading view and show details
            views.setViewVisibility(R.id.llNotLoad, View.GONE)
            // Details are shown even when no goal was found; in that case only the title and type
            // marker are filled, in the else branch below.
            views.setViewVisibility(R.id.llDetails, View.VISIBLE)

            if (goal != null) {
                views.setViewVisibility(R.id.llCounter, View.VISIBLE)

                // dark mode
                val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                val darkModeKey: String = context.getString(R.string.pref_dark_mode_id)
                // The dark-mode flag lives in the default shared preferences under a key taken
                // from a string resource. The theme name below is read from DWS_PREFS instead.
                if (sharedPreferences.getBoolean(darkModeKey, false)) {
                    // dark mode
                    views.setInt(R.id.llDetails, "setBackgroundResource", R.drawable.bg_round_dark_bottom)
                    views.setTextColor(R.id.lblRecordTitle, ContextCompat.getColor(context, R.color.csTextLight))
                    views.setTextColor(R.id.lblRecordDays, ContextCompat.getColor(context, R.color.csTextLight))
                } else {
                    // light mode
                    views.setInt(R.id.llDetails, "setBackgroundResource", R.drawable.bg_round_white_bottom)
                    views.setTextColor(R.id.lblRecordTitle, ContextCompat.getColor(context, R.color.csTextDark))
                    views.setTextColor(R.id.lblRecordDays, ContextCompat.getColor(context, R.color.csTextDark))
                }

                // setting the title background based on current theme
                val preferences =
                    context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
                val currentTheme = preferences.getString("APP_CURRENT_THEME", "Default")
                if (currentTheme != null) {
                    // A theme name that matches no branch sets nothing, so llTitle keeps the
                    // background it already has in the layout.
                    when (currentTheme) {
                        "Default" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title
                            )
                        }

                        "Gray" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_gray
                            )
                        }

                        "Gray2" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_gray2
                            )
                        }

                        "Black" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_black
                            )
                        }

                        "Red" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_red
                            )
                        }

                        "Red2" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_red2
                            )
                        }

                        "Red3" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_red3
                            )
                        }

                        "Orange" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_orange
                            )
                        }

                        "Orange2" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_orange2
                            )
                        }

                        "Green" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_green
                            )
                        }

                        "Green2" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_green2
                            )
                        }

                        "Green3" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_green3
                            )
                        }

                        "Blue" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_blue
                            )
                        }

                        "Blue2" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_blue2
                            )
                        }

                        "Blue3" -> {
                            views.setInt(
                                R.id.llTitle,
                                "setBackgroundResource",
                                R.drawable.bg_round_top_widget_title_blue3
                            )
                        }
                    }
                }

                // Type 2 gets the blue marker and every other type value gets the red one.
                if (goal.goal.type == 2) {
                    views.setInt(R.id.vGoalType, "setBackgroundResource", R.drawable.bg_goal_type_blue)
                } else {
                    views.setInt(R.id.vGoalType, "setBackgroundResource", R.drawable.bg_goal_type_red)
                }

                views.setTextViewText(R.id.lblTitle, goal.goal.title)

                // calculating the counter time diff
                var todayDate = Calendar.getInstance().time

                // Whole days since the counter start, truncated toward zero. Only this value feeds
                // the record comparison below, while the days shown in the counter come from diff.
                val totalDays: Int =
                    TimeUnit.DAYS.convert(
                        todayDate.time - goal.currentCounter.startDate!!.time,
                        TimeUnit.MILLISECONDS
                    ).toInt()

                val startDateTimestamp: Calendar = Calendar.getInstance()
                startDateTimestamp.time = goal.currentCounter.startDate!!
                // Zeroing seconds and milliseconds makes the counter measure from the start
                // minute, so a start at 10:00:45 counts as 10:00:00.
                startDateTimestamp[Calendar.SECOND] = 0
                startDateTimestamp[Calendar.MILLISECOND] = 0

                // Example: diff = 90,061,000 ms gives 1501 total minutes, so minutes = 1; 25 total
                // hours, so hours = 1; and days = 1.
                val diff = (todayDate.time - startDateTimestamp.timeInMillis)
                // split the time difference into days, hours and minutes
                val counterMinutes = (diff / (1000 * 60) % 60).toInt()
                val counterHours = (diff / (1000 * 60 * 60) % 24).toInt()
                val counterDays = (diff / (1000 * 60 * 60 * 24)).toInt()

                // padStart only adds leading zeros up to two characters: 5 becomes "05", while 123
                // stays "123".
                val days = counterDays.toString().padStart(2, '0')
                val hours = counterHours.toString().padStart(2, '0')
                val minutes = counterMinutes.toString().padStart(2, '0')

                views.setTextViewText(R.id.lblCounterDays, days)
                views.setTextViewText(R.id.lblCounterHours, hours)
                views.setTextViewText(R.id.lblCounterMinutes, minutes)

                // Both millisecond flippers are reset to their first child on every update.
                views.setInt(R.id.vfCounterMilliseconds00, "setDisplayedChild", 0)
                views.setInt(R.id.vfCounterMilliseconds01, "setDisplayedChild", 0)

                // Seconds come from the current wall-clock time modulo one minute, not from diff,
                // so they run independently of the start date's seconds.
                val milliSeconds =
                    Calendar.getInstance().time.time % (60 * 1000)
                val seconds = (milliSeconds / 1000).toInt()
                // Padding to two digits and parsing back gives the same number, so the displayed
                // child index is the plain second, 0 to 59.
                views.setInt(
                    R.id.vfCounterSeconds, "setDisplayedChild", Integer.parseInt(
                        seconds.toString().padStart(2, '0')
                    )
                )

                if (goal.goal.paused) {
                    views.setViewVisibility(R.id.imgPaused, View.VISIBLE)
                } else {
                    views.setViewVisibility(R.id.imgPaused, View.GONE)
                }

                val recordDays: Int
                // The record shown is the stored record when the running count is below it or the
                // goal is paused; then the date shown becomes the record's end date. Example:
                // totalDays 10 with record 15 shows 15 days and the record end date, while
                // totalDays 20 shows 20 days and today's date.
                if (totalDays < goal.recordCounter.counter || goal.goal.paused) {
                    recordDays = goal.recordCounter.counter
                    todayDate = goal.recordCounter.endDate!!
                } else {
                    recordDays = totalDays
                }

                // find current level
                var currentLevel = 1
                // The loop keeps the last level whose threshold is at most recordDays and stops at
                // the first one above it. This relies on levels() being ordered by rising
                // threshold; if no threshold is reached, currentLevel stays 1.
                for (level in AppLog.levels()) {
                    if (AppLog.levelThreshold(level) <= recordDays) {
                        currentLevel = level
                    } else {
                        break
                    }
                }
                // levelNumber's result is later reduced by one to index levels(), so it is treated
                // as a one-based position.
                var currentLevelPosition = AppLog.levelNumber(currentLevel)

                val dateFormat =
                    java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT)

                // getQuantityString picks the plural form for recordDays, and String.format
                // inserts the number into it. Zero or a negative count uses the fixed zero-days
                // label and no date.
                if (recordDays > 0) {
                    views.setTextViewText(
                        R.id.lblRecordDays,
                        String.format(
                            context.resources.getQuantityString(
                                R.plurals.lbl_days,
                                recordDays.toString().toInt()
                            ), recordDays.toString()
                        ) + " - " + dateFormat.format(todayDate)
                    )
                } else {
                    views.setTextViewText(
                        R.id.lblRecordDays,
                        context.resources.getString(R.string.lbl_days_zero)
                    )
                }

                // The record icon comes from the level found above, mapped back through its
                // position in levels().
                views.setImageViewResource(
                    R.id.imgRecord, AppLog.levelIconRes(
                        AppLog.levels()[currentLevelPosition - 1]
                    )
                )

                // Logs the counter values that were just written to the views, with the seconds
                // padded the same way.
                Log.e(
                    "DWSGoalWidget4",
                    "UPDATED: " + days + ":" + hours + ":" + minutes + ":" + seconds.toString().padStart(2, '0')
                )
            } else {
                // no goal available
                views.setInt(
                    R.id.vGoalType,
                    "setBackgroundResource",
                    R.drawable.bg_goal_type_blue
                )
                // Without a goal the title is a dash and the type marker uses the blue background.
                views.setTextViewText(R.id.lblTitle, "-")
            }

            // click
            val intent = Intent(context, GoalWidget4::class.java)
            // The click sends a broadcast with this action to the GoalWidget4 receiver rather than
            // starting an activity directly.
            intent.setAction("OPEN_APP_CLICK")

            // On Android 12 (API 31) and above the intent is created with FLAG_IMMUTABLE. On older
            // versions it uses FLAG_UPDATE_CURRENT.
            val immutableFlagNeeded = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                1
            } else {
                0
            }
            // Request code 0 and the same intent are used for every widget id, so all instances
            // share one PendingIntent.
            val pendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    if (immutableFlagNeeded == 1) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                )

            // The click target is the outer container, so a tap anywhere on the widget sends the
            // broadcast.
            views.setOnClickPendingIntent(R.id.llContainer, pendingIntent)

            // Sends the complete RemoteViews for this widget id. Every setter above must run
            // before this call to take effect in this update.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
