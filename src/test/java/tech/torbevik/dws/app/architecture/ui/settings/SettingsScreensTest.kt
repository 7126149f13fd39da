/*
 * Drives the settings screens and checks their effect on the next screen or on stored data. Dark
 * mode and theme are checked on the theme of a freshly built help screen. The language choice is
 * checked on the saved value and a restart, and reset all data on the rows left afterwards.
 * clickPreference opens settings and clicks a preference by its key resource, and settle
 * alternates between waiting on BackgroundExecutor and draining the main looper. reset undoes the
 * process-wide night mode and drops the shared database after each test.
 */
package tech.torbevik.dws.app.architecture.ui.settings

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.util.TypedValue
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.backup.GoalLinker
import app.concurrent.BackgroundExecutor
import com.jakewharton.processphoenix.ProcessPhoenix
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
import tech.torbevik.dws.app.architecture.ui.HelpActivity
import tech.torbevik.dws.app.architecture.ui.StartActivity
import tech.torbevik.dws.app.architecture.ui.settings.language.SwitchLanguageActivity
import tech.torbevik.dws.app.architecture.ui.settings.theme.SwitchThemeActivity
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)

    @After
    fun reset() {
        // AppCompatDelegate holds the default night mode for the whole process, so leaving it dark
        // would carry over into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /**
     * Runs three rounds so that work passing from background to main and back again gets through.
     */
    private fun settle() = repeat(3) {
        BackgroundExecutor.executor.submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickPreference(keyRes: Int): SettingsActivity {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The settings activity holds its preference screen as its first fragment.
        val screen = settings.supportFragmentManager.fragments.first() as SettingsActivity.SettingsScreen
        screen.findPreference<Preference>(settings.getString(keyRes))!!.performClick()
        return settings
    }

    /**
     * Builds a new help screen and resolves attr in its theme, returning the raw data, because
     * only a screen built after the change shows it.
     */
    private fun nextScreenAttr(attr: Int) = TypedValue().also {
        Robolectric.buildActivity(HelpActivity::class.java).setup().get().theme.resolveAttribute(attr, it, true)
    }.data

    @Test
    fun darkModeOnMakesTheNextScreenDark() {
        clickPreference(R.string.pref_dark_mode_id)
        // isLightTheme data of 0 means false, so the new screen uses a dark theme.
        assertEquals(0, nextScreenAttr(androidx.appcompat.R.attr.isLightTheme))
    }

    @Test
    fun choosingAThemeChangesTheNextScreensColours() {
        val themes = Robolectric.buildActivity(SwitchThemeActivity::class.java).setup().get()
        // Clicking the second theme in the list stores "Red" and gives new screens the red primary
        // colour.
        themes.findViewById<RecyclerView>(R.id.themeList).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("Red", prefs.getString("APP_CURRENT_THEME", null))
        assertEquals(ContextCompat.getColor(context, R.color.theme_red_primary), nextScreenAttr(androidx.appcompat.R.attr.colorPrimary))
    }

    @Test
    fun choosingALanguageSavesItAndRestartsTheApp() {
        // Automatic language is turned off first, with commit, so it is written before the screen
        // reads it.
        prefs.edit().putBoolean("SET_APP_LANGUAGE_AUTOMATICALLY", false).commit()
        val activity = Robolectric.buildActivity(SwitchLanguageActivity::class.java).setup().get()
        activity.binding.languages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Confirms the restart dialog, after which the chosen code is saved and a ProcessPhoenix
        // activity is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("AF", prefs.getString("CHOSEN_APP_LANGUAGE", null))
        assertEquals(ProcessPhoenix::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** One goal, then reset all data answered with [button]; gives the goals and levels left. */
    private fun resetAllData(button: Int): List<Int> {
        val database = AppDatabase.getInstance(context)!!
        settle()
        // Writes one goal with its counter, so whether it is kept or removed shows in the count.
        GoalLinker(context).linkGoal(Goal(1, 0, 0, "Goal", Date(), 0), Counter(Date(), true, false))
        val settings = clickPreference(R.string.pref_reset_all_data_id)
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        settle()
        if (button == AlertDialog.BUTTON_POSITIVE) {
            assertEquals(StartActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
            // The database that was open is closed before its file is deleted.
            assertFalse(database.isOpen)
        }
        // getInstance is called again for each table, so after a confirmed reset the counts come
        // from whichever instance is open then, not the closed one.
        return listOf("Goal", "GameLevel").map { table ->
            AppDatabase.getInstance(context)!!.query("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }
        }
    }

    @Test
    fun resetAllDataConfirmedLeavesNoGoalAndTheSeedRows() {
        // Confirmed: no goals remain, but 11 GameLevel rows are there again.
        assertEquals(listOf(0, 11), resetAllData(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun resetAllDataCancelledKeepsTheGoals() {
        // Cancelled: the one goal stays and the 11 levels are untouched.
        assertEquals(listOf(1, 11), resetAllData(AlertDialog.BUTTON_NEGATIVE))
    }
}
