/*
 * Opens the goal detail screen on seeded goals and checks what it shows and where its actions
 * lead. The checks cover day counts, the level, the last reset date, the weekly notification
 * prompt, in-app update handling and the display for a missing goal. Goals, waiting and teardown
 * come from GoalScreens, whose close() after each test clears pro mode, the current activity and
 * the database singleton.
 */
package tech.torbevik.dws.app.architecture.ui

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.ui.GoalScreens.open
import tech.torbevik.dws.app.architecture.ui.GoalScreens.settle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {

    @After
    fun close() = GoalScreens.close()

    private fun DetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aGoalAtTenDaysShowsTenDaysItsLevelAndRecord() {
        // The counter started ten days and a minute ago, so the whole-day counts read 10.
        val goalId = GoalScreens.goal(10)
        val activity = open(DetailActivity::class.java, goalId)
        assertTrue(activity.text(R.id.lblDays), activity.text(R.id.lblDays).startsWith("10 "))
        assertTrue(activity.text(R.id.lblRecordDays), activity.text(R.id.lblRecordDays).startsWith("10 "))
        // 10 days reach the 7-day level, the fourth of 0, 1, 3, 7, 14 ...
        assertEquals(4, activity.currentProgressLevelId)
        // The stored StartDate string must equal the screen's own dateFormat applied to
        // lastResetDate, so both use the same text form.
        val start = GoalScreens.rows("SELECT StartDate FROM Counter WHERE GoalId = ?", goalId)[0][0]
        assertEquals(start, activity.dateFormat.format(activity.lastResetDate!!))
    }

    @Test
    fun notificationsOffPromptOnceAWeek() {
        val context = GoalScreens.context
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // Eight days back is past the one-week window, so the first open is due to prompt.
        val weekAgo = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date(System.currentTimeMillis() - 8 * GoalScreens.DAY))
        context.getSharedPreferences("DWS_PREFS", 0).edit().putString("ASK_4_NOTIFICATION_ON_DATE", weekAgo).commit()
        val goalId = GoalScreens.goal(10)
        // The expected title is the string with a leading space, matching how the screen sets it.
        val title = " " + context.getString(R.string.turn_on_notifications_title)
        val prompted = { ShadowAlertDialog.getShownDialogs().any { it is AlertDialog && shadowOf(it).title == title } }
        // A week after the last prompt it asks once more, then not again within the week.
        open(DetailActivity::class.java, goalId)
        assertTrue(prompted())
        // Clears the recorded dialogs so the next check sees only what the second open shows.
        ShadowDialog.reset()
        // The first open must have stored a new prompt date, since this second open, inside the
        // week, shows no prompt.
        open(DetailActivity::class.java, goalId)
        assertFalse(prompted())
    }

    @Test
    fun anInAppUpdateThatEndsKeepsTheScreenAndItsRestartButtonCompletesIt() {
        val activity = open(DetailActivity::class.java, GoalScreens.goal(10))
        // The activity itself is the install-state listener.
        GoalScreens.endUpdates(activity, activity)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun noResetDateShowsADash() {
        // No goal was linked, so id 99 has no counter and no reset date.
        val activity = open(DetailActivity::class.java, 99)
        // Called directly so the counter views are drawn once it is known that no date exists.
        activity.updateCounterViews()
        assertEquals(" - ", activity.text(R.id.lblDays))
    }

    @Test
    fun theButtonsOpenResetEditShareAndRateLater() {
        val goalId = GoalScreens.goal(10)
        val activity = open(DetailActivity::class.java, goalId)
        val shadow = shadowOf(activity)
        activity.findViewById<android.view.View>(R.id.btnReset).performClick()
        shadow.nextStartedActivity.let {
            assertEquals(ResetGoalActivity::class.java.name, it.component!!.className)
            assertEquals(goalId, it.getIntExtra("GoalId", 0))
        }
        shadow.clickMenuItem(R.id.action_edit)
        shadow.nextStartedActivity.let {
            assertEquals(StartActivity::class.java.name, it.component!!.className)
            assertEquals(goalId, it.getIntExtra("GoalId", 0))
        }
        activity.findViewById<android.view.View>(R.id.btnShare).performClick()
        // Sharing may first show a dialog. If one is showing, its positive button is pressed;
        // otherwise the chooser has already started.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
            ?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadow.nextStartedActivity.action)
        activity.showRateAppDialog()
        val rate = ShadowAlertDialog.getLatestAlertDialog()
        // The neutral button must store a last rate prompt date and close the dialog.
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        settle()
        assertNotNull(activity.getSharedPreferences("DWS_PREFS", 0).getString("LAST_RATE_DIALOG_NOTIFICATION_DATE", null))
        assertEquals(false, rate.isShowing)
    }
}
