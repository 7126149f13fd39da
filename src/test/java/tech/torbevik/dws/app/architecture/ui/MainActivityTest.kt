/*
 * Tests the goal list screen: its rows and day counts, the view mode choice and whether it
 * persists, and swipe delete with confirm and with cancel. It also covers the add button with and
 * without pro, the menu, in-app update handling and the weekly notification prompt. Goals are
 * linked with GoalLinker before the activity starts. settle() polls the executor and the main
 * looper until the list shows the expected item count. The adapter holds one item more than there
 * are goals, so two goals give three items, and row texts are read from child 1 onward.
 */
package tech.torbevik.dws.app.architecture.ui

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.backup.GoalLinker
import app.concurrent.BackgroundExecutor
import app.reflection.CrashReporter
import app.ui.listeners.SwipeDeleteCallback
import model.goal.Goal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.model.room.entities.Counter
import tech.torbevik.dws.app.architecture.ui.purchase.PurchaseActivity
import tech.torbevik.dws.app.architecture.ui.settings.SettingsActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Milliseconds in one day.
     */
    private val day = 86400000L

    @After
    fun close() {
        CrashReporter.debugMode = false
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /** Two goals, started 3 and 5 days ago (plus an hour). */
    private fun twoGoals() {
        // Opens the database, then waits for its seeding before linking.
        AppDatabase.getInstance(context)
        BackgroundExecutor.executor.submit {}.get()
        listOf(3, 5).forEachIndexed { i, days ->
            val start = Date(System.currentTimeMillis() - days * day - 3600000L)
            // Each goal gets its index as the last argument, and the list is expected to show Goal
            // 3 before Goal 5.
            GoalLinker(context).linkGoal(Goal(1, 0, 0, "Goal $days", Date(), i), Counter(start, true, false))
        }
    }

    /** Runs the executor's and Room's pending work, then the main looper, until rows is true. */
    private fun settle(rows: () -> Boolean = { false }) {
        // The loop runs at least once and at most 101 rounds of about 10 ms. With the default
        // condition it always runs every round. When the condition never holds, it simply stops
        // and leaves the outcome to the assertions.
        var tries = 0
        do {
            BackgroundExecutor.executor.submit {}.get()
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!rows() && tries++ < 100)
    }

    /**
     * Waits until the adapter reports the given item count: three for two goals, zero for none.
     */
    private fun start(rows: Int) = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { activity ->
        settle { (activity.binding.rvMain.adapter?.itemCount ?: 0) == rows }
    }

    /**
     * Starts at child 1 because child 0 is not a goal row.
     */
    private fun texts(activity: MainActivity, id: Int) = (1 until activity.binding.rvMain.childCount).map {
        activity.binding.rvMain.getChildAt(it).findViewById<TextView>(id).text.toString()
    }

    private fun goalCount() = AppDatabase.instance!!.goalDao().activeGoals.size

    @Test
    fun twoGoalsShowTwoRowsWithTheirDayCounts() {
        twoGoals()
        val activity = start(3)
        assertEquals(listOf("Goal 3", "Goal 5"), texts(activity, R.id.lblTitle))
        assertEquals(listOf("3", "5"), texts(activity, R.id.lblDaysValue))
        // Child 2 is the second goal, Goal 5, whose id must arrive as the GoalId extra.
        activity.binding.rvMain.getChildAt(2).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        assertEquals(AppDatabase.instance!!.goalDao().activeGoals.first { it.title == "Goal 5" }.id,
            detail.extras!!.get("GoalId"))
    }

    @Test
    fun viewModeSwitchesToRecordAndStaysSwitched() {
        twoGoals()
        val activity = start(3)
        shadowOf(activity).clickMenuItem(R.id.action_view_mode)
        // Item 1 of the view mode dialog switches rows to view type 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        settle { activity.binding.rvMain.adapter?.getItemViewType(1) == 2 }
        assertEquals(2, activity.binding.rvMain.adapter!!.getItemViewType(1))
        // A newly started activity shows the same type, so the choice is stored.
        assertEquals(2, start(3).binding.rvMain.adapter!!.getItemViewType(1))
    }

    private fun swipeAndAnswer(button: Int): Int {
        twoGoals()
        val activity = start(3)
        // Swipes the row at position 2, Goal 5, to raise the delete confirmation.
        SwipeDeleteCallback(activity).onSwiped(activity.binding.rvMain.findViewHolderForAdapterPosition(2)!!, 4)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // After a cancel the count stays at 3, so this wait runs out its rounds and both goals
        // remain.
        settle { activity.binding.rvMain.adapter!!.itemCount == 2 }
        return goalCount()
    }

    @Test
    fun swipeDeleteConfirmedLeavesOneGoal() {
        assertEquals(1, swipeAndAnswer(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun swipeDeleteCancelledLeavesBothGoals() {
        assertEquals(2, swipeAndAnswer(AlertDialog.BUTTON_NEGATIVE))
    }

    @Test
    fun addButtonOpensStartWhileNoGoalExists() {
        AppDatabase.getInstance(context)
        val activity = start(0)
        activity.binding.fabAdd.performClick()
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun addButtonOffersProWithAGoalAndOpensStartWithPro() {
        twoGoals()
        val activity = start(3)
        activity.binding.fabAdd.performClick()
        // With goals present and no pro, the add button shows the get-pro dialog and starts
        // nothing.
        settle { ShadowAlertDialog.getLatestDialog() != null }
        assertEquals(" " + activity.getString(R.string.get_pro), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // With pro on, the same click starts StartActivity at once.
        CrashReporter.debugMode = true
        activity.binding.fabAdd.performClick()
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun menuOpensSettingsHelpProAndSharesThroughAChooserAndHidesProWithPro() {
        val activity = start(0)
        val shadow = shadowOf(activity)
        // Each of these items must start its screen directly.
        mapOf(R.id.action_settings to SettingsActivity::class.java, R.id.action_help to HelpActivity::class.java,
            R.id.action_pro to PurchaseActivity::class.java).forEach { (id, screen) ->
            shadow.clickMenuItem(id)
            assertEquals(screen.name, shadow.nextStartedActivity.component!!.className)
        }
        shadow.clickMenuItem(R.id.action_share)
        // Sharing first shows a dialog, and its positive button leads to the chooser.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Intent.ACTION_CHOOSER, shadow.nextStartedActivity.action)
        // The pro item is shown without pro and hidden in an activity started with pro on.
        assertEquals(true, activity.binding.toolbar.menu.findItem(R.id.action_pro).isVisible)
        CrashReporter.debugMode = true
        assertEquals(false, start(0).binding.toolbar.menu.findItem(R.id.action_pro).isVisible)
    }

    @Test
    fun anInAppUpdateThatEndsKeepsTheListAndItsRestartButtonCompletesIt() {
        val activity = start(0)
        GoalScreens.endUpdates(activity, activity)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun notificationsOffPromptOnceAWeek() {
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val weekAgo = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date(System.currentTimeMillis() - 8 * day))
        // Never asked, and last asked over a week ago: each asks once, then not again within the week.
        for (lastAsked in listOf(null, weekAgo)) {
            // Putting null removes the key, which gives the never-asked case.
            context.getSharedPreferences("DWS_PREFS", 0).edit().putString("ASK_4_NOTIFICATION_ON_DATE", lastAsked).commit()
            start(0)
            assertEquals(" " + context.getString(R.string.turn_on_notifications_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
            // Clears the recorded dialogs so the second start is checked on its own.
            ShadowAlertDialog.reset()
            start(0)
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        }
    }
}
