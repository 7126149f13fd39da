/*
 * Drives the backup and restore screen through its two buttons. A backup writes a zip into the
 * cache directory and starts a share chooser that carries a content URI. A restore takes a URI
 * that the test returns as the result of the screen's pick request. settle() alternates between
 * the background executor and the main looper, because the work passes back and forth between
 * them. Pro mode is switched on before each test, and the database singleton is cleared after it.
 */
package tech.torbevik.dws.app.architecture.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import app.viewmodel.GoalRepository
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import app.backup.GoalLinker
import app.concurrent.BackgroundExecutor
import app.database.DeleteGoalRunnable
import app.reflection.CrashReporter
import model.goal.Goal
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BackupRestoreActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun pro() {
        // FileProvider's roots and the view model factory keep an earlier test's Application in
        // statics (one process in the app): drop them.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Nulling the factory's static instance makes the next ViewModelProvider build one that is
        // bound to this test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // debugMode is the switch the other screen tests use to make pro-only actions available.
        CrashReporter.debugMode = true
        AppDatabase.getInstance(context)
        // Lets the database's creation-time seeding finish before any goal is linked.
        settle()
    }

    @After
    fun reset() {
        CrashReporter.debugMode = false
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /**
     * Four rounds, each waiting on the executor and then idling the main looper, cover work that
     * is handed back and forth several times.
     */
    private fun settle() = repeat(4) {
        BackgroundExecutor.executor.submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun goals() = AppDatabase.getInstance(context)!!.goalDao().activeGoals.map { it.title }

    private fun link(vararg titles: String) = titles.forEachIndexed { i, title ->
        GoalLinker(context).linkGoal(Goal(1, 0, 0, title, Date(), i), Counter(Date(), true, false))
    }

    private fun backup(activity: Activity): Intent {
        activity.findViewById<Button>(R.id.btnBackup).performClick()
        settle()
        // The started activity is the chooser; the share intent itself is carried in its
        // EXTRA_INTENT.
        return shadowOf(activity).nextStartedActivity
    }

    private fun restore(activity: Activity, uri: Uri) {
        activity.findViewById<Button>(R.id.btnRestore).performClick()
        // The restore button asks for a document, and the test answers that request with RESULT_OK
        // and the URI as its data.
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        settle()
    }

    @Test
    fun backupMakesOneZipAndSharesItAsAContentUri() {
        link("One", "Two")
        val activity = Robolectric.buildActivity(BackupRestoreActivity::class.java).setup().get()
        val share = backup(activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Exactly one file ending in the backup suffix must exist after one backup.
        assertEquals(1, context.cacheDir.listFiles()!!.count { it.name.endsWith("_dws_backup.zip") })
        // A content scheme means the file is shared through a FileProvider URI rather than as a
        // file path.
        assertEquals("content", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
    }

    @Test
    fun restoringTheBackupBringsADeletedGoalBack() {
        link("One", "Two")
        val activity = Robolectric.buildActivity(BackupRestoreActivity::class.java).setup().get()
        val zip = backup(activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val database = AppDatabase.getInstance(context)!!
        // Offset 1 is the second goal, "Two"; after the delete only one goal remains.
        database.runInTransaction(DeleteGoalRunnable(GoalRepository(context), database.goalDao().getGoalById(database.goalDao().getTopGoalIdAtOffset(1)!!)!!, 2))
        assertEquals(1, goals().size)
        restore(activity, zip)
        // Compared as a set, so the order in which restored goals come back does not matter.
        assertEquals(setOf("One", "Two"), goals().toSet())
    }

    @Test
    fun restoringAFileThatIsNoBackupRollsBack() {
        link("One")
        val activity = Robolectric.buildActivity(BackupRestoreActivity::class.java).setup().get()
        // A plain text file is picked as the backup; the restore must fail and leave the single
        // goal in place.
        restore(activity, Uri.fromFile(File(context.filesDir, "notes.txt").apply { writeText("not a backup") }))
        assertEquals(listOf("One"), goals())
    }
}
