/*
 * Shared helpers for the create, detail and reset screen tests. They link a goal whose counter
 * started a given number of days ago, open a screen with a GoalId extra, and wait for background
 * and main-thread work. Others read rows and texts, replay in-app update states, and clear the
 * static state a test leaves behind. Tests call goal() before open(), since the screens load the
 * goal when they start, and they call close() in their @After.
 */
package tech.torbevik.dws.app.architecture.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.backup.GoalLinker
import app.concurrent.BackgroundExecutor
import app.reflection.CrashReporter
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import model.goal.Goal
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.torbevik.dws.R
import tech.torbevik.dws.app.Application
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.model.room.entities.Counter
import java.util.Date

/** What the tests of the create, detail and reset screens share: a seeded goal and waiting. */
object GoalScreens {
    /**
     * A getter rather than a stored value, because this object outlives a single test while
     * Robolectric gives each test a new Application.
     */
    val context get() = RuntimeEnvironment.getApplication()
    /**
     * Milliseconds in one day.
     */
    const val DAY = 86_400_000L

    /** A goal whose running counter started [days] days (and a minute) ago; returns its id. */
    fun goal(days: Int, title: String = "Stop smoking"): Int {
        val database = AppDatabase.getInstance(context)!!
        // Waits for the seeding handed to the executor when the database was created, before
        // linking.
        BackgroundExecutor.executor.submit {}.get()
        // The start is set a minute beyond days whole days, so the whole-day count equals days.
        // With days = 10 the start is 10 days and 60 000 ms back.
        GoalLinker(context).linkGoal(Goal(1, 0, 0, title, Date(), 0), Counter(Date(System.currentTimeMillis() - days * DAY - 60_000), true, false))
        // topGoal is read back as the id of the goal just linked; the callers link one goal per
        // database.
        return database.goalDao().topGoal!!.id
    }

    /** Lets the background executor, Room and the main looper finish their work. */
    fun settle() = repeat(6) {
        // Each round waits for the executor, gives Room's own threads 30 ms, then runs what was
        // posted to the main looper. Six rounds cover chains of such hand-offs.
        BackgroundExecutor.executor.submit {}.get()
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> open(cls: Class<T>, goalId: Int? = null): T {
        val intent = Intent(context, cls)
        // Without a goalId the screen is started with no GoalId extra at all.
        if (goalId != null) intent.putExtra("GoalId", goalId)
        // setup() takes the activity through create, start and resume before the helper settles.
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    fun rows(sql: String, vararg args: Any): List<List<String?>> =
        AppDatabase.getInstance(context)!!.query(sql, arrayOf<Any?>(*args)).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
        }

    /**
     * Collects the text of every TextView under the view, depth first.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * What Play's in-app update sends [listener] of [activity]: a failed, a cancelled and an
     * installed update, then a downloaded one, whose snackbar's restart button is clicked.
     */
    fun endUpdates(activity: Activity, listener: InstallStateUpdatedListener) {
        // Of these four statuses, only DOWNLOADED is expected to leave a restart button; the
        // others must add none.
        for (status in listOf(InstallStatus.FAILED, InstallStatus.CANCELED, InstallStatus.INSTALLED, InstallStatus.DOWNLOADED)) {
            listener.onStateUpdate(object : InstallState() {
                override fun installStatus() = status
                override fun installErrorCode() = 0
                override fun bytesDownloaded() = 0L
                override fun totalBytesToDownload() = 0L
                override fun packageName() = context.packageName
            })
        }
        shadowOf(Looper.getMainLooper()).idle()
        val restart = ArrayList<View>()
        // single() fails unless exactly one view carries the restart text, so a missing or
        // duplicated snackbar breaks the test.
        activity.window.decorView.findViewsWithText(restart, activity.getString(R.string.app_update_msg_almost_finished_button), View.FIND_VIEWS_WITH_TEXT)
        restart.single().performClick()
        settle()
    }

    fun close() {
        // Clears everything the tests leave in statics: pro mode, the current activity and the
        // database singleton.
        CrashReporter.debugMode = false
        Application.currentActivity = null
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }
}
