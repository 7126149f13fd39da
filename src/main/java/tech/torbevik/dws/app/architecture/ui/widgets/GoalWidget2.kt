/*
 * Drives a home-screen goal widget: onReceive sorts each broadcast by action into redraws through
 * GoalWidget2Updater, analytics events, a step to the next suggested goal, or a launch of
 * SplashActivity. The widget ids come from the intent extras or, failing that, from every placed
 * instance of this provider. Enabling and disabling write WIDGET_2_ENABLED in DWS_PREFS through
 * BackgroundExecutor, and enabling also calls scheduleWidgetUpdates on
 * CrashReporter.defaultInstance. The next-goal step keeps its position in two integer prefs held
 * through NotificationScheduler and redraws the same ids once both are written.
 */
package tech.torbevik.dws.app.architecture.ui.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import analytics.Analytics
import app.concurrent.BackgroundExecutor
import app.notifications.NotificationScheduler
import app.reflection.CrashReporter
import app.widget.GoalWidget2Updater
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.ui.SplashActivity

class GoalWidget2 : AppWidgetProvider() {

    /**
     * Makes one updateWidget call per id the framework passes in; an empty array does nothing.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            GoalWidget2Updater.updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * onReceive calls this directly because it skips super.onReceive; the flag write runs as a
     * background task, then an analytics event is logged.
     */
    override fun onEnabled(context: Context) {
        Log.e(TAG, "WIDGET2 onEnabled  called.")
        BackgroundExecutor.execute(EnableWidget2Task(context))
        Analytics(context).logEvent("WIDGET_Event", "e:onEnabled")
    }

    /**
     * Clears the flag in the background; unlike onEnabled it makes no scheduling call.
     */
    override fun onDisabled(context: Context) {
        Log.e(TAG, "WIDGET2 onDisabled called.")
        BackgroundExecutor.execute(DisableWidget2Task(context))
        Analytics(context).logEvent("WIDGET_Event", "e:onDisabled")
    }

    /**
     * super.onReceive is not called, so the framework never routes broadcasts to onUpdate from
     * here; enable and disable go to onEnabled and onDisabled. Each action must be matched in
     * the when below.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Stays null until one of the two sources below yields a list; a null list makes every
        // redraw branch do nothing.
        var widgetIds: ArrayList<Int>? = null
        if (intent.extras != null && intent.extras!!.containsKey(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
            widgetIds = intent.getIntegerArrayListExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        }
        if (widgetIds == null) {
            // Used when the extra is absent or is not readable as an integer list: every placed
            // instance of this provider is targeted.
            widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, GoalWidget2::class.java))?.toCollection(ArrayList())
        }
        // Placing the first instance and removing the last one turn the widget's flag and updates
        // on and off.
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_ENABLED) onEnabled(context)
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_DISABLED) onDisabled(context)
        // Actions not listed are ignored. For ENABLED and DISABLED the handlers above have already
        // run, so those branches only add a log line and a second analytics event.
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                Log.d(TAG, "DWSGoalWidget2 action DEF_APPWIDGET_UPDATE fired.")
                widgetIds?.let {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    for (id in it) {
                        GoalWidget2Updater.updateWidget(context, appWidgetManager, id)
                    }
                }
            }
            // These five actions only log and report through WidgetEventLogger.log. No widget is redrawn for them.
            AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED -> WidgetEventLogger.log(TAG, "DWSGoalWidget2 action DEF_APPWIDGET_UPDATE_OPTIONS fired.", context, "WIDGET_Event", "e:APPWIDGET_UPDATE_OPTIONS")
            AppWidgetManager.ACTION_APPWIDGET_CONFIGURE -> WidgetEventLogger.log(TAG, "DWSGoalWidget2 action DEF_APPWIDGET_CONFIGURE fired.", context, "WIDGET_Event", "e:APPWIDGET_CONFIGURE")
            AppWidgetManager.ACTION_APPWIDGET_ENABLED -> WidgetEventLogger.log(TAG, "DWSGoalWidget2 action DEF_APPWIDGET_ENABLED fired.", context, "WIDGET_Event", "e:APPWIDGET_ENABLED")
            AppWidgetManager.ACTION_APPWIDGET_DISABLED -> WidgetEventLogger.log(TAG, "DWSGoalWidget2 action DEF_APPWIDGET_DISABLED fired.", context, "WIDGET_Event", "e:APPWIDGET_DISABLED")
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> WidgetEventLogger.log(TAG, "DWSGoalWidget2 action DEF_APPWIDGET_DELETED fired.", context, "WIDGET_Event", "e:APPWIDGET_DELETED")
            // Same loop as the update branch, but true is passed to updateWidget.
            Intent.ACTION_TIME_TICK -> {
                Log.d(TAG, "DWSGoalWidget2 action ACTION_AUTO_UPDATE fired.")
                widgetIds?.let {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    for (id in it) {
                        GoalWidget2Updater.updateWidget(context, appWidgetManager, id, true)
                    }
                }
            }
            "NEXT_GOAL_CLICK" -> {
                Log.d(TAG, "DWSGoalWidget2 action DEF_NEXT_GOAL_CLICK fired.")
                Analytics(context).logEvent("WIDGET_Event", "e:NEXT_GOAL_CLICK")
                // The ids resolved here go to the task, so the redraw after the goal change covers
                // the same instances.
                BackgroundExecutor.execute(NextGoal2Task(context, widgetIds))
            }
            "OPEN_APP_CLICK" -> {
                Log.d(TAG, "DWSGoalWidget2 action DEF_OPEN_APP_CLICK fired.")
                Analytics(context).logEvent("WIDGET_Event", "e:OPEN_APP_CLICK")
                val i = Intent(context, SplashActivity::class.java)
                // NEW_TASK is required to start an activity from a receiver's context, and with
                // CLEAR_TASK any existing task of the app is cleared before SplashActivity starts.
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(i)
            }
        }
    }

    /**
     * commit writes synchronously, so WIDGET_2_ENABLED is stored before scheduleWidgetUpdates is
     * called with true.
     */
    private class EnableWidget2Task(private val context: Context) : () -> Unit {
        override fun invoke() {
            val prefs = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putBoolean("WIDGET_2_ENABLED", true)
            editor.commit()
            CrashReporter.defaultInstance.scheduleWidgetUpdates(context, true)
        }
    }

    private class DisableWidget2Task(private val context: Context) : () -> Unit {
        override fun invoke() {
            val prefs = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putBoolean("WIDGET_2_ENABLED", false)
            editor.commit()
        }
    }

    /**
     * Moves the suggested goal one place down the list from goalDao, wraps to the top, then
     * redraws the given widgets.
     */
    private class NextGoal2Task(
        private val context: Context,
        private val widgetIds: ArrayList<Int>?,
    ) : () -> Unit {
        override fun invoke() {
            val notificationScheduler = NotificationScheduler()
            val db = AppDatabase.getInstance(context)!!
            // pref 27 holds the index of the suggested goal, pref 29 its id
            var nextUid = notificationScheduler.getIntPrefById(
                context,
                27,
                -1
            )
            // A stored -1 means no goal has been picked yet, so the offset starts at 0; otherwise
            // the next offset is tried, e.g. stored 2 asks for offset 3.
            nextUid = if (nextUid == -1) 0 else nextUid + 1
            var nextGoal = db.goalDao().getTopGoalIdAtOffset(nextUid)
            // Past the end of the list the top goal is taken at index 0; with three goals, stored
            // 2 finds nothing at offset 3, so index 0 is saved.
            if (nextGoal == null) {
                // go back to 0
                nextGoal = db.goalDao().getTopGoalId()
                nextUid = 0
            }
            if (nextGoal != null) {
                notificationScheduler.putIntPrefById(context, 27, nextUid)
                notificationScheduler.putIntPrefById(
                    context,
                    29,
                    nextGoal
                )
            } else {
                // No goal exists at all: the index returns to -1 so the next click starts at
                // offset 0, and id 0 is stored.
                notificationScheduler.putIntPrefById(context, 27, -1)
                notificationScheduler.putIntPrefById(context, 29, 0)
            }
            // The redraw runs only after both prefs are written, so any read of them during
            // updateWidget sees the new values.
            widgetIds?.let {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                for (id in widgetIds) {
                    GoalWidget2Updater.updateWidget(context, appWidgetManager, id)
                }
            }
        }
    }

    companion object {
        private const val TAG = "DWSGoalWidget2"
    }

}
