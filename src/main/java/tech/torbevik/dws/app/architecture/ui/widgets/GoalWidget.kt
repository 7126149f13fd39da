/*
 * Keeps the placed counter-and-record widgets drawn and handles their broadcasts. onReceive picks
 * the widget ids from the broadcast or, failing that, from every placed instance, and hands each
 * one to GoalWidget4Updater. onEnabled and onDisabled store the WIDGET_4_ENABLED flag in DWS_PREFS
 * on BackgroundExecutor and report the event through Analytics. Only enabling also calls
 * scheduleWidgetUpdates. An OPEN_APP_CLICK broadcast restarts the app at SplashActivity.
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
import app.reflection.CrashReporter
import app.widget.GoalWidget1Updater
import tech.torbevik.dws.app.architecture.ui.SplashActivity

/**
 * Widget 1 (days): the same broadcast handling as GoalWidget3, drawn by GoalWidget1Updater, with
 * the WIDGET_ENABLED flag.
 */
class GoalWidget : AppWidgetProvider() {

    /**
     * Draws each given id with its own GoalWidget1Updater call, so an empty array draws nothing.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            GoalWidget1Updater.updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * The flag write runs on BackgroundExecutor because commit() writes to disk before returning.
     * The Analytics event is logged at once, so it can go out before the flag is stored.
     */
    override fun onEnabled(context: Context) {
        Log.e(TAG, "WIDGET1 onEnabled  called.")
        BackgroundExecutor.execute(EnableWidget1Task(context))
        Analytics(context).logEvent("WIDGET_Event", "e:onEnabled")
    }

    /**
     * Clears the flag the same way, but no scheduleWidgetUpdates call follows.
     */
    override fun onDisabled(context: Context) {
        Log.e(TAG, "WIDGET1 onDisabled called.")
        BackgroundExecutor.execute(DisableWidget1Task(context))
        Analytics(context).logEvent("WIDGET_Event", "e:onDisabled")
    }

    /**
     * super.onReceive is not called, so onUpdate is not reached through this method; enable and
     * disable are passed to onEnabled and onDisabled. Handled actions must appear in the when below.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Stays null when the extras have no EXTRA_APPWIDGET_IDS entry or hold it as another type,
        // because Bundle then returns null. In either case the fallback below fills it.
        var widgetIds: ArrayList<Int>? = null
        if (intent.extras != null && intent.extras!!.containsKey(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
            widgetIds = intent.getIntegerArrayListExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        }
        if (widgetIds == null) {
            // The fallback targets every placed GoalWidget instance, so one broadcast redraws all
            // of them.
            widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, GoalWidget::class.java))?.toCollection(ArrayList())
        }
        // Placing the first instance and removing the last one turn the widget's flag and updates
        // on and off.
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_ENABLED) onEnabled(context)
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_DISABLED) onDisabled(context)
        // An ENABLED or DISABLED broadcast reaches both the call above and its branch here. For
        // example, enabling reports e:onEnabled and then e:APPWIDGET_ENABLED. Any action not
        // listed here is ignored.
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                Log.e(TAG, "DWSGoalWidget action DEF_APPWIDGET_UPDATE fired.")
                // With no instance placed, the fallback list is empty and nothing is drawn.
                widgetIds?.let {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    for (id in it) {
                        GoalWidget1Updater.updateWidget(context, appWidgetManager, id)
                    }
                }
            }
            // These actions only log and report through WidgetEventLogger.log and redraw nothing.
            AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED -> WidgetEventLogger.log(TAG, "DWSGoalWidget action DEF_APPWIDGET_UPDATE_OPTIONS fired.", context, "WIDGET_Event", "e:APPWIDGET_UPDATE_OPTIONS")
            AppWidgetManager.ACTION_APPWIDGET_CONFIGURE -> WidgetEventLogger.log(TAG, "DWSGoalWidget action DEF_APPWIDGET_CONFIGURE fired.", context, "WIDGET_Event", "e:APPWIDGET_CONFIGURE")
            AppWidgetManager.ACTION_APPWIDGET_ENABLED -> WidgetEventLogger.log(TAG, "DWSGoalWidget action DEF_APPWIDGET_ENABLED fired.", context, "WIDGET_Event", "e:APPWIDGET_ENABLED")
            AppWidgetManager.ACTION_APPWIDGET_DISABLED -> WidgetEventLogger.log(TAG, "DWSGoalWidget action DEF_APPWIDGET_DISABLED fired.", context, "WIDGET_Event", "e:APPWIDGET_DISABLED")
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> WidgetEventLogger.log(TAG, "DWSGoalWidget action DEF_APPWIDGET_DELETED fired.", context, "WIDGET_Event", "e:APPWIDGET_DELETED")
            Intent.ACTION_TIME_TICK -> {
                Log.e(TAG, "DWSGoalWidget action ACTION_AUTO_UPDATE fired.")
                widgetIds?.let {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    for (id in it) {
                        // The same drawing as the update branch, except that the fourth argument
                        // is true, which is passed only on the time tick.
                        GoalWidget1Updater.updateWidget(context, appWidgetManager, id, true)
                    }
                }
            }
            "OPEN_APP_CLICK" -> {
                Log.e(TAG, "DWSGoalWidget action DEF_OPEN_APP_CLICK fired.")
                Analytics(context).logEvent("WIDGET_Event", "e:OPEN_APP_CLICK")
                val i = Intent(context, SplashActivity::class.java)
                // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TASK
                // drops the app's open screens, so SplashActivity checks the licence again before
                // the goal list opens.
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(i)
            }
        }
    }

    /**
     * Runs on BackgroundExecutor from onEnabled. The flag is committed before
     * scheduleWidgetUpdates is called.
     */
    private class EnableWidget1Task(private val context: Context) : () -> Unit {
        override fun invoke() {
            val prefs = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putBoolean("WIDGET_ENABLED", true)
            editor.commit()
            CrashReporter.defaultInstance.scheduleWidgetUpdates(context, true)
        }
    }

    /**
     * Writes only the flag, under the same DWS_PREFS key as EnableWidget1Task.
     */
    private class DisableWidget1Task(private val context: Context) : () -> Unit {
        override fun invoke() {
            val prefs = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putBoolean("WIDGET_ENABLED", false)
            editor.commit()
        }
    }

    companion object {
        private const val TAG = "DWSGoalWidget"
    }

}
