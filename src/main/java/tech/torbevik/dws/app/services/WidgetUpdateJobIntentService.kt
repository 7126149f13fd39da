/*
 * Refreshes the four kinds of goal widget from background work. enqueueWidgetUpdates reads four
 * boolean preferences (ids 30 to 33), one per widget kind, and enqueues one intent with a matching
 * action for each that is true. onHandleWork maps the action back to a widget class and preference
 * id. sendWidgetUpdate then broadcasts ACTION_APPWIDGET_UPDATE to every placed instance, or
 * switches that preference off when none is placed, so later runs skip that widget. A caller can
 * pass a ResultReceiver to get a reply.
 */
package tech.torbevik.dws.app.services

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import common.preferenceKey
import common.storageKey
import app.notifications.NotificationScheduler
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget2
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget3
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget4
import androidx.core.app.JobIntentService

/**
 * A job intent service that refreshes the goal widgets.
 */
class WidgetUpdateJobIntentService : JobIntentService() {

    /**
     * This is set only when an intent carries "receiver", so it stays set for later work items on
     * the same instance that carry none.
     */
    var receiver : ResultReceiver? = null

    /**
     * JobIntentService calls this on a background thread, one intent at a time, which is why the
     * blocking sleep and commit below are acceptable.
     */
    override fun onHandleWork(intent: Intent) {
        Log.d("WidUpdJobIntentSvc", "WidgetUpdateJobIntentService handling work.")

        try {
            Log.e("WidUpdJobIntentSvc", "################################### onHandleWork() called with: intent = [" + intent + "]")


            // A null action or one not listed below is ignored without logging.
            if(intent.action != null)
            {
                when(intent.action) {

                    "action.NOTIFICATION_WIDGET_UPDATE" -> this.sendWidgetUpdate(intent, GoalWidget::class.java, 30, "WIDGET 1")
                    "action.NOTIFICATION_WIDGET_2_UPDATE" -> this.sendWidgetUpdate(intent, GoalWidget2::class.java, 31, "WIDGET 2")
                    "action.NOTIFICATION_WIDGET_3_UPDATE" -> this.sendWidgetUpdate(intent, GoalWidget3::class.java, 32, "WIDGET 3")
                    "action.NOTIFICATION_WIDGET_4_UPDATE" -> this.sendWidgetUpdate(intent, GoalWidget4::class.java, 33, "WIDGET 4")
                }
            }
        } catch (e: Exception) {
            Log.e("WidUpdJobIntentSvc", "Error generating notification", e)
        }
    }

    fun sendWidgetUpdate(intent: Intent
                         , widgetClass : Class<*>
                         , prefId :Int, widgetName : String)
    {
        if(intent.hasExtra("receiver")) receiver = intent.getParcelableExtra("receiver")
        val updateIntent = Intent(this , widgetClass)
        updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE

        // Use an array and EXTRA_APPWIDGET_IDS instead of AppWidgetManager.EXTRA_APPWIDGET_ID
        val ids = AppWidgetManager.getInstance(this)
                .getAppWidgetIds( ComponentName(this , widgetClass))
        // When the user has removed every instance of this widget, the branch below turns its
        // preference off instead of broadcasting.
        if (ids.isNotEmpty()) {
            Log.d("WidUpdJobIntentSvc", "WidgetUpdateJobIntentService sending broadcast for widget update ($widgetName).")
            // The IntArray from getAppWidgetIds becomes an ArrayList<Int> because
            // putIntegerArrayListExtra needs that type.
            val idList = ids.toCollection(ArrayList<Int>())
            updateIntent.putIntegerArrayListExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idList)
            sendBroadcast(updateIntent)
        } else {
            Log.d("WidUpdJobIntentSvc", "WidgetUpdateJobIntentService no widget for updating ($widgetName). Cancelling reminder and setting ${prefId.preferenceKey} to false.")
            // No widget left: switch the widget's preference off
            val prefKey = prefId.storageKey
            val settings = getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            val editor = settings.edit()
            editor.putBoolean(prefKey, false)
            // commit writes synchronously, so the flag is stored before the reply is sent.
            editor.commit()
        }

        if(receiver != null) {
            try {
                // The reply is delayed one second. An interrupt skips the send entirely.
                Thread.sleep(1000)
                // Report back to the caller through the ResultReceiver
                val bundle = Bundle()
                bundle.putString("data", "Showing From NotificationJobIntentService")
                // The caller receives result code 123 with the message under key "data".
                receiver!!.send(123, bundle)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

    }

    companion object {
        /**
         * Returns true if at least one widget update was enqueued. For example, if only
         * preferences 30 and 32 are true, two intents are enqueued and the result is true. All
         * four use job id 1234, since JobIntentService needs one job id per service class.
         */
        @JvmStatic fun enqueueWidgetUpdates(context: Context) : Boolean {

            // This stays false when all four preferences are off or missing, because each lookup
            // defaults to false.
            var totalScheduled : Boolean = false

            val notificationScheduler = NotificationScheduler()

            if (notificationScheduler.getBooleanPrefById(
                            context, 30, false)) {
                val work = Intent(context, WidgetUpdateJobIntentService::class.java)
                work.action = "action.NOTIFICATION_WIDGET_UPDATE"
                enqueueWork(context, WidgetUpdateJobIntentService::class.java, 1234, work)
                Log.d("WidUpdJobIntentSvc", "WidgetUpdateJobIntentService (WIDGET 1) work enqueued.")
                totalScheduled = true
            }

            if (notificationScheduler.getBooleanPrefById(
                    context, 31, false)) {
                val work = Intent(context, WidgetUpdateJobIntentService::class.java)
                work.action = "action.NOTIFICATION_WIDGET_2_UPDATE"
                enqueueWork(context, WidgetUpdateJobIntentService::class.java, 1234, work)
                Log.d("WidUpdJobIntentSvc", "WidgetUpdateJobIntentService (WIDGET 2) work enqueued.")
                totalScheduled = true
            }

            if (notificationScheduler.getBooleanPrefById(
                            context, 32, false)) {
                val work = Intent(context, WidgetUpdateJobIntentService::class.java)
                work.action = "action.NOTIFICATION_WIDGET_3_UPDATE"
                enqueueWork(context, WidgetUpdateJobIntentService::class.java, 1234, work)
                Log.d("WidUpdJobIntentSvc", "WidgetUpdateJobIntentService (WIDGET 3) work enqueued.")
                totalScheduled = true
            }

            if (notificationScheduler.getBooleanPrefById(
                            context, 33, false)) {
                val work = Intent(context, WidgetUpdateJobIntentService::class.java)
                work.action = "action.NOTIFICATION_WIDGET_4_UPDATE"
                enqueueWork(context, WidgetUpdateJobIntentService::class.java, 1234, work)
                Log.d("WidUpdJobIntentSvc", "WidgetUpdateJobIntentService (WIDGET 4) work enqueued.")
                totalScheduled = true
            }

            return totalScheduled
        }
    }
}
