/*
 * Exercises the goal editor through GoalScreens helpers. Each test fills the fields, presses save
 * and settles pending work, then reads the Goal table with rows or checks the screen that follows.
 * The cases cover a blank title, the day count carried into the detail screen, the stored goal
 * type, a second goal added from the list, and editing an existing goal. GoalScreens.close tears
 * down after each test.
 */
package tech.torbevik.dws.app.architecture.ui

import org.junit.After
import app.reflection.CrashReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.ui.GoalScreens.DAY
import tech.torbevik.dws.app.architecture.ui.GoalScreens.open
import tech.torbevik.dws.app.architecture.ui.GoalScreens.rows
import tech.torbevik.dws.app.architecture.ui.GoalScreens.settle
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @After
    fun close() = GoalScreens.close()

    @Test
    fun anEmptyTitleSavesNothingAndShowsTheError() {
        val activity = open(StartActivity::class.java)
        // Two spaces still count as empty: the title is rejected and no Goal row is written.
        activity.binding.content.titleInput.setText("  ")
        activity.binding.content.saveButton.performClick()
        settle()
        assertEquals(activity.getString(R.string.THIS_FIELD_IS_MANDATORY), activity.binding.content.titleInput.error)
        assertEquals(emptyList<Any>(), rows("SELECT Id FROM Goal"))
    }

    @Test
    fun aGoalStartedThreeDaysAgoOpensItsDetailAtThreeDays() {
        val activity = open(StartActivity::class.java)
        activity.binding.content.defaultOption.isChecked = true
        activity.binding.content.titleInput.setText("Stop smoking")
        // The start date goes in as text in the activity's own date format, 3 × DAY before now, so
        // the detail screen can be checked for a count of three.
        activity.binding.content.resetDateText.text = activity.dateFormat.format(Date(System.currentTimeMillis() - 3 * DAY))
        activity.binding.content.saveButton.performClick()
        settle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, next.component!!.className)
        // Builds the detail screen from the exact intent the editor started, so it receives
        // whatever extras the save put there.
        val detail = org.robolectric.Robolectric.buildActivity(DetailActivity::class.java, next).setup().get()
        settle()
        val days = detail.findViewById<android.widget.TextView>(R.id.lblDays).text.toString()
        assertTrue(days, days.startsWith("3 "))
    }

    @Test
    fun theCheckedGoalTypeIsStored() {
        // Saves one goal of each kind in turn. The checked radio decides GoalTypeId: follow-up
        // gives 2 and the default option gives 1, as the ordered rows show.
        for ((title, keep) in listOf("Daily run" to true, "No coffee" to false)) {
            val activity = open(StartActivity::class.java)
            (if (keep) activity.binding.content.followUpRadio else activity.binding.content.defaultOption).isChecked = true
            activity.binding.content.titleInput.setText(title)
            activity.binding.content.saveButton.performClick()
            settle()
        }
        assertEquals(listOf(listOf("Daily run", "2"), listOf("No coffee", "1")), rows("SELECT Title, GoalTypeId FROM Goal ORDER BY Id"))
    }

    @Test
    fun aSecondGoalWithProReturnsToTheListShowingBoth() {
        GoalScreens.goal(5, "Daily run")
        val main = open(MainActivity::class.java)
        // debugMode is switched on after the list has opened and before the add button is pressed.
        CrashReporter.debugMode = true
        main.binding.fabAdd.performClick()
        // The editor is built from the intent the add button started, so it runs as the list's
        // child.
        val activity = Robolectric.buildActivity(StartActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        activity.binding.content.titleInput.setText("No coffee")
        activity.binding.content.resetDateText.text = activity.dateFormat.format(Date(System.currentTimeMillis() - 2 * DAY))
        activity.binding.content.saveButton.performClick()
        settle()
        // With the list behind it, saving only finishes the editor instead of opening the detail
        // screen, and the list then shows both titles.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
        val list = GoalScreens.texts(main.window.decorView)
        assertTrue(list.toString(), "Daily run" in list && "No coffee" in list)
    }

    @Test
    fun anEditedTitleShowsInTheList() {
        val goalId = GoalScreens.goal(3)
        // Passing the goal id opens the editor on that goal, prefilled with its title.
        val activity = open(StartActivity::class.java, goalId)
        assertEquals("Stop smoking", activity.binding.content.titleInput.text.toString())
        activity.binding.content.titleInput.setText("No smoking")
        activity.binding.content.saveButton.performClick()
        settle()
        val main = open(MainActivity::class.java)
        val list = GoalScreens.texts(main.window.decorView)
        assertTrue(list.toString(), "No smoking" in list)
    }
}
