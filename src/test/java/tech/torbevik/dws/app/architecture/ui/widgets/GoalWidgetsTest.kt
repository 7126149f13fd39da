/*
 * Checks the four home-screen goal widgets against two goals written before each test, one at 3
 * days and one at 10. Updates are sent straight to a provider's onReceive. drain then waits out
 * the background and main-thread work they start, and the views the shadow widget manager drew are
 * read back. The tests cover each provider drawing its chosen goal, the per-widget enabled flags,
 * widget 2's next-goal button, the fallback when the chosen goal is gone, and picking a goal in
 * the selection screen. close resets the shared database and debugMode.
 */
package tech.torbevik.dws.app.architecture.ui.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.GoalLinker
import app.concurrent.BackgroundExecutor
import app.goal.GoalWidgetSelectionAdapter
import app.notifications.NotificationScheduler
import app.reflection.CrashReporter
import model.goal.Goal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.model.room.entities.Counter
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class GoalWidgetsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(context)
    /** Goal id -> days it has run (3 and 10). */
    private val days = mutableMapOf<Int, Int>()

    @Before
    fun twoGoals() {
        // Opens the database and drains before the goals are written.
        AppDatabase.getInstance(context)
        drain()
        // rank is the goal's position: 0 for the 3-day goal and 1 for the 10-day goal. Each id is
        // read back by rank from the goal DAO and mapped to its count.
        for ((rank, count) in listOf(3, 10).withIndex()) {
            // Each counter starts the given number of days plus one more hour ago, so the widgets
            // show a whole count of 3 or 10.
            GoalLinker(context).linkGoal(Goal(1, 0, 0, "Goal $count", Date(), rank),
                Counter(Date(System.currentTimeMillis() - count * 86_400_000L - 3_600_000L), true, false))
            days[AppDatabase.getInstance(context)!!.goalDao().getTopGoalIdAtOffset(rank)!!] = count
        }
    }

    @After
    fun close() {
        drain()
        CrashReporter.debugMode = false
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /** The updaters post to BackgroundExecutor (some twice) and broadcasts run on the main looper. */
    private fun drain() = repeat(3) {
        BackgroundExecutor.executor.submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the drawn number, and fails if the text is not a whole number.
     */
    private fun shown(widgetId: Int, viewId: Int) =
        shadowOf(manager).getViewFor(widgetId).findViewById<TextView>(viewId).text.toString().toInt()

    /**
     * An update intent carries the one widget id in an integer array list under the standard ids
     * extra.
     */
    private fun update(action: String, widgetId: Int) =
        Intent(action).putIntegerArrayListExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, arrayListOf(widgetId))

    @Test
    fun eachProviderDrawsTheChosenGoalsDays() {
        val perWidget = "DWS_C_GOAL_W_"
        val widgets = listOf(
            Triple(GoalWidget::class.java, R.layout.widget1_goal, R.id.lblDaysValue),
            Triple(GoalWidget2::class.java, R.layout.widget2_goal, R.id.lblCounterDays),
            Triple(GoalWidget3::class.java, R.layout.widget3_goal, R.id.lblDaysValue),
            Triple(GoalWidget4::class.java, R.layout.widget4_goal, R.id.lblCounterDays))
        // Each triple is a provider, its layout and the view holding its day count.
        for ((provider, layout, daysView) in widgets) {
            val id = shadowOf(manager).createWidget(provider, layout)
            // The same widget is pointed at each goal in turn, then updated and drained, so it
            // must redraw from one count to the other.
            for ((goal, count) in days) {
                // Widget 2 follows the goal of pref 29, the others their own "DWS_C_GOAL_W_<id>".
                if (provider == GoalWidget2::class.java) NotificationScheduler.putIntPrefById(context, 29, goal)
                else context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE).edit().putInt(perWidget + id, goal).commit()
                provider.newInstance().onReceive(context, update(AppWidgetManager.ACTION_APPWIDGET_UPDATE, id))
                drain()
                assertEquals(provider.simpleName, count, shown(id, daysView))
                // Each widget names its own goal: widget 2 in its header, the others in the title.
                val title = shadowOf(manager).getViewFor(id).findViewById<TextView>(
                    if (provider == GoalWidget2::class.java) R.id.lblWidgetTitle else R.id.lblTitle).text.toString()
                assertTrue(title, title.endsWith("Goal $count"))
            }
        }
    }

    @Test
    fun placingTheFirstAndRemovingTheLastInstanceTurnEachWidgetsFlagOnAndOff() {
        val prefs = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
        val flags = mapOf(GoalWidget::class.java to "WIDGET_ENABLED", GoalWidget2::class.java to "WIDGET_2_ENABLED",
            GoalWidget3::class.java to "WIDGET_3_ENABLED", GoalWidget4::class.java to "WIDGET_4_ENABLED")
        for ((provider, flag) in flags) {
            // Sends enabled and then disabled, reading the flag after each, and the flag must go
            // true and then false.
            val seen = listOf(AppWidgetManager.ACTION_APPWIDGET_ENABLED, AppWidgetManager.ACTION_APPWIDGET_DISABLED).map {
                provider.newInstance().onReceive(context, Intent(it))
                drain()
                prefs.getBoolean(flag, false)
            }
            assertEquals(provider.simpleName, listOf(true, false), seen)
        }
    }

    @Test
    fun widget2NextGoalSwitchesToTheOtherGoal() {
        val id = shadowOf(manager).createWidget(GoalWidget2::class.java, R.layout.widget2_goal)
        drain()
        // Three presses of next goal after the first drawing, with the goals coming in rank order.
        val seen = (1..3).map {
            GoalWidget2().onReceive(context, update("NEXT_GOAL_CLICK", id))
            drain()
            shown(id, R.id.lblCounterDays)
        }
        // Past the last goal it wraps to the first.
        assertEquals(listOf(3, 10, 3), seen)
    }

    @Test
    fun aChosenGoalThatIsGoneFallsBackToAGoalAndWidget3TurnsOnItsOwnMinuteUpdates() {
        val prefs = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
        val id = shadowOf(manager).createWidget(GoalWidget3::class.java, R.layout.widget3_goal)
        // Points the widget at goal 999. After the update the pref must name one of the two
        // written goals, because days has no other key and the drawn count is compared with its
        // entry.
        prefs.edit().putInt("DWS_C_GOAL_W_$id", 999).commit()
        GoalWidget3().onReceive(context, update(AppWidgetManager.ACTION_APPWIDGET_UPDATE, id))
        drain()
        assertEquals(days[prefs.getInt("DWS_C_GOAL_W_$id", 0)], shown(id, R.id.lblDaysValue))
        // WidgetUpdateJobIntentService redraws widget 3 on the minute tick while pref 32 is on.
        assertEquals(listOf(false, true), listOf(30, 32).map { NotificationScheduler.getBooleanPrefById(context, it, false) })
    }

    @Test
    fun choosingAGoalInTheSelectionScreenChangesTheWidget() {
        CrashReporter.debugMode = true
        val id = shadowOf(manager).createWidget(GoalWidget3::class.java, R.layout.widget3_goal)
        // Gives the widget provider info naming GoalWidget3, the class the selection screen's
        // choice is drawn by.
        shadowOf(manager).putWidgetInfo(id, AppWidgetProviderInfo().apply { provider = ComponentName(context, GoalWidget3::class.java) })
        drain()
        val before = shown(id, R.id.lblDaysValue)
        val activity = Robolectric.buildActivity(WidgetGoalSelectionActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvGoals)
        // Polls up to 200 times, with 10 ms sleeps, until the list holds both goals.
        repeat(200) { if ((list.adapter?.itemCount ?: 0) < 2) { Thread.sleep(10); drain() } }
        list.measure(0, 0)
        // A measure and layout create the row views, so findViewHolderForAdapterPosition can find
        // them.
        list.layout(0, 0, 1000, 2000)
        // Picks the goal whose days differ from the number drawn now.
        val other = (list.adapter as GoalWidgetSelectionAdapter).goals.indexOfFirst { days[it.goal.id] != before }
        list.findViewHolderForAdapterPosition(other)!!.itemView.performClick()
        drain()
        // The two counts sum to 13, so the other goal's count is 13 - before. From 3 the widget
        // must show 10, from 10 it must show 3, and the screen must be closing.
        assertEquals(listOf(true, 13 - before), listOf(activity.isFinishing, shown(id, R.id.lblDaysValue)))
    }
}
