/*
 * Checks the goal detail tabs against a fixed history written before each test. That history is
 * one goal with two ended runs and a current run, the second ended run being marked as the record
 * and linked through RecordCounterId. Each test opens the tabs screen with the goal's extras, and
 * idle lets background loads and their main-thread results land. History and progress rows are
 * bound by hand through rows, while the record tab is read from its fragment after paging to it.
 * The last test opens the plain detail screen and checks the intent sent by its statistics button.
 */
package tech.torbevik.dws.app.architecture.ui.goaldetail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.backup.GoalLinker
import app.concurrent.BackgroundExecutor
import app.goal.progress.RecordTabFragment
import app.util.enums.AppLog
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
import org.robolectric.annotation.Config
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.model.room.entities.Counter
import tech.torbevik.dws.app.architecture.ui.DetailActivity
import tech.torbevik.dws.app.architecture.ui.flutter.CustomFlutterActivity
import java.util.Date

/** A goal with two ended runs (5 and 12 days, the record) and a current run of 3 days. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoalDetailActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private val day = 86_400_000L
    /**
     * Set in goal from the row the linker wrote, because the id is not known in advance.
     */
    private var goalId = 0

    /**
     * Builds an ended run for the goal that starts startDaysAgo days back, ends days later and has
     * counter set to days. So run(30, 5, …) spans 30 to 25 days ago, and run(22, 12, …) spans 22
     * to 10 days ago.
     */
    private fun run(startDaysAgo: Int, days: Int, record: Boolean, comment: String) =
        Counter(goalId, Date(System.currentTimeMillis() - startDaysAgo * day), false).apply {
            endDate = Date(startDate!!.time + days * day); counter = days; this.record = record; endComment = comment
        }

    @Before
    fun goal() {
        val database = AppDatabase.getInstance(context)!!
        // Waits for an empty task on BackgroundExecutor before any rows are written.
        BackgroundExecutor.executor.submit {}.get()
        val now = System.currentTimeMillis()
        // The current run starts 3 days and one minute ago, so a full third day has passed when
        // counts are taken.
        GoalLinker(context).linkGoal(Goal(1, 0, 0, "No sugar", Date(now - 30 * day), 0), Counter(Date(now - 3 * day - 60_000), false, false))
        goalId = database.goalDao().topGoal!!.id
        database.counterDao().insert(run(30, 5, false, "first slip"))
        val record = database.counterDao().insert(run(22, 12, true, "second slip"))
        // insert returns the new run's id, which is written straight into the goal's
        // RecordCounterId so the 12-day run becomes the goal's record.
        database.openHelper.writableDatabase.execSQL("UPDATE Goal SET RecordCounterId = ? WHERE Id = ?", arrayOf<Any>(record, goalId))
    }

    @After
    fun close() {
        // Lets BackgroundExecutor finish an empty task before the database is closed and the
        // shared instance is cleared.
        BackgroundExecutor.executor.submit {}.get()
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    private fun idle() {
        // Runs twenty rounds of waiting on BackgroundExecutor, sleeping 10 ms and draining the
        // main looper. This gives room to chains of background loads that post to the main thread
        // and then queue more work.
        repeat(20) { BackgroundExecutor.executor.submit {}.get(); Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun tabs(): GoalDetailActivity {
        val intent = Intent(context, GoalDetailActivity::class.java)
            .putExtra("GoalId", goalId).putExtra("DaysInProgress", 3).putExtra("GoalTitle", "No sugar")
        return Robolectric.buildActivity(GoalDetailActivity::class.java, intent).setup().get().also { idle() }
    }

    /** Binds every row but the header of the list in [id]. */
    private fun rows(activity: GoalDetailActivity, id: Int): List<View> {
        val list = activity.findViewById<RecyclerView>(id)
        val adapter = list.adapter!!
        // Starts at 1 to skip the header at position 0. Each row gets a new view holder bound
        // directly, so rows that would be off screen are checked too.
        return (1 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }.itemView
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun historyTabListsTheThreeRunsWithTheirDaysAndComments() {
        val rows = rows(tabs(), R.id.rvHistory)
        assertEquals(3, rows.size)
        // Sorted because only the set of day counts matters, not the order the list uses.
        assertEquals(listOf("12", "3", "5"), rows.map { it.text(R.id.lblDaysValue) }.sorted())
        // Two of the three runs carry end comments, and the current run has none.
        assertEquals(2, rows.count { it.findViewById<View>(R.id.imgEndComment).visibility == View.VISIBLE })
    }

    @Test
    fun progressTabMarksTheLevelsUpToThreeDays() {
        val rows = rows(tabs(), R.id.rvResult)
        // There are eleven level rows after the header, and at three days three of them show the
        // done mark.
        assertEquals(11, rows.size)
        assertEquals(3, rows.count { it.findViewById<View>(R.id.imgDone).visibility == View.VISIBLE })
    }

    @Test
    fun recordTabShowsTheTwelveDayRecordAndItsLevel() {
        val activity = tabs()
        // Page 2 is the record tab, and idle lets its fragment be created and load.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        idle()
        val record = activity.supportFragmentManager.fragments.filterIsInstance<RecordTabFragment>().single().requireView()
        assertEquals("12", record.text(R.id.lblDaysCount))
        // The expected label is built from the level_b format with 3 and the name for level 4, so
        // it follows the current resources.
        val level = context.getString(R.string.level_b).format(3, context.getString(AppLog.levelNameRes(4)))
        assertEquals(level, record.text(R.id.lblLevelName))
    }

    @Test
    fun statisticsButtonOpensTheFlutterStatisticsScreenForTheGoal() {
        val intent = Intent(context, DetailActivity::class.java).putExtra("GoalId", goalId)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.btnStatistics).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CustomFlutterActivity::class.java.name, started.component!!.className)
        assertEquals("/statistics", started.getStringExtra("route"))
        // The goal id is passed as a quoted string inside the JSON params.
        assertEquals("{\"goalId\": \"$goalId\"}", started.getStringExtra("params"))
    }
}
