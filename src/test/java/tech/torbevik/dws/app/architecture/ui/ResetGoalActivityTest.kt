/*
 * Tests the reset screen together with the detail screen. A reset ends the running counter with
 * its day count and reason, and a date in the future is refused. A rollback restores the count
 * only with pro, and choosing an earlier reset date is also pro only. Each test links a ten-day
 * goal through GoalScreens, acts on the screen's views, then reads the Counter table or the detail
 * screen. close() clears pro mode and the database after each test.
 */
package tech.torbevik.dws.app.architecture.ui

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import app.reflection.CrashReporter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.ui.GoalScreens.DAY
import tech.torbevik.dws.app.architecture.ui.GoalScreens.open
import tech.torbevik.dws.app.architecture.ui.GoalScreens.rows
import tech.torbevik.dws.app.architecture.ui.GoalScreens.settle

@RunWith(RobolectricTestRunner::class)
class ResetGoalActivityTest {

    @After
    fun close() = GoalScreens.close()

    /**
     * The current day count as the detail screen shows it.
     */
    private fun days(activity: DetailActivity) = activity.findViewById<TextView>(R.id.lblDays).text.toString()

    /** Resets a goal at 10 days today with "party"; returns its id. */
    private fun resetAtTenDays(): Int {
        val goalId = GoalScreens.goal(10)
        val activity = open(ResetGoalActivity::class.java, goalId)
        // A running goal is not shown as paused.
        assertEquals(View.GONE, activity.binding.content.pausedLabel.visibility)
        activity.binding.content.reasonInput.setText("party")
        // The reset is written by background work, so settle() runs before the database is read.
        activity.binding.content.resetButton.performClick()
        settle()
        return goalId
    }

    @Test
    fun aResetAtTenDaysShowsZeroKeepsTheRunAndTheRecord() {
        val goalId = resetAtTenDays()
        // One ended counter holds the 10 days reached and the reason that was typed.
        assertEquals(listOf(listOf("10", "party")),
            rows("SELECT Counter, EndComment FROM Counter WHERE GoalId = ? AND EndDate IS NOT NULL", goalId))
        val detail = open(DetailActivity::class.java, goalId)
        assertEquals(detail.getString(R.string.lbl_days_zero), days(detail))
        // The record keeps the 10 days of the ended run.
        val record = detail.findViewById<TextView>(R.id.lblRecordDays).text.toString()
        assertTrue(record, record.startsWith("10 "))
    }

    @Test
    fun aDateAfterNowIsRefused() {
        val goalId = GoalScreens.goal(10)
        val activity = open(ResetGoalActivity::class.java, goalId)
        // The date view keeps the chosen time in a tag; one day ahead of now must be rejected.
        activity.binding.content.dateView.setTag(activity.dateTagKey, System.currentTimeMillis() + DAY)
        activity.binding.content.resetButton.performClick()
        settle()
        // The single counter still has no end date, so no reset took place.
        assertEquals(listOf(listOf<String?>(null)), rows("SELECT EndDate FROM Counter WHERE GoalId = ?", goalId))
    }

    @Test
    fun aRollbackWithProShowsTenDaysAgain() {
        val goalId = resetAtTenDays()
        // Pro is switched on only after the reset, since only the rollback needs it.
        CrashReporter.debugMode = true
        val detail = open(DetailActivity::class.java, goalId)
        shadowOf(detail).clickMenuItem(R.id.action_rollback)
        // Confirms the rollback dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(days(detail), days(detail).startsWith("10 "))
    }

    @Test
    fun aRollbackWithoutProIsRefused() {
        val goalId = resetAtTenDays()
        val detail = open(DetailActivity::class.java, goalId)
        shadowOf(detail).clickMenuItem(R.id.action_rollback)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Without pro, the rollback shows the locked message and the count stays at zero.
        assertEquals(detail.getString(R.string.pro_feature_locked), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        settle()
        assertEquals(detail.getString(R.string.lbl_days_zero), days(detail))
    }

    @Test
    fun anEarlierResetDateIsProOnly() {
        val goalId = GoalScreens.goal(10)
        val activity = open(ResetGoalActivity::class.java, goalId)
        // Without pro, touching the date shows the locked message instead of a picker.
        activity.binding.content.dateText.performClick()
        assertEquals(activity.getString(R.string.pro_feature_locked),
            ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(android.R.id.message).text.toString())
        CrashReporter.debugMode = true
        activity.binding.content.dateText.performClick()
        // Two days before today; the reset then ends a run of 10 − 2 = 8 days.
        val twoDaysAgo = Calendar.getInstance().apply { add(Calendar.DATE, -2) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(twoDaysAgo[Calendar.YEAR], twoDaysAgo[Calendar.MONTH], twoDaysAgo[Calendar.DATE])
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
        (ShadowDialog.getLatestDialog() as android.app.TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        activity.binding.content.resetButton.performClick()
        settle()
        // The ended counter holds 8, the days from the start to the chosen date.
        assertEquals(listOf(listOf("8")), rows("SELECT Counter FROM Counter WHERE GoalId = ? AND EndDate IS NOT NULL", goalId))
    }
}
