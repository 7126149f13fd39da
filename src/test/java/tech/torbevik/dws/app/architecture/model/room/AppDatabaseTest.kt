/*
 * Runs the Room database on Robolectric and checks its schema version, its seeded lookup tables,
 * the rows that linking a goal writes, the queries and LiveData that screens read, and goal
 * deletion across dependent tables. Each test opens the singleton through open(), which waits for
 * the seeding queued when the database is created. After every test, close() discards the
 * singleton so the next getInstance does not hand back a closed database. LiveData results are
 * read through await(), which pumps the main looper until Room has posted a value.
 */
package tech.torbevik.dws.app.architecture.model.room

import android.os.Looper
import androidx.lifecycle.LiveData
import app.viewmodel.GoalRepository
import app.backup.GoalLinker
import app.database.DeleteGoalRunnable
import app.concurrent.BackgroundExecutor
import model.goal.Goal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.torbevik.dws.app.architecture.model.room.entities.Counter
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun close() {
        // Closing and then nulling the static are both needed: without the null, the next test
        // would receive the closed instance.
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /** Opens the database and waits for the seeding that its creation hands to the executor. */
    private fun open(): AppDatabase {
        val database = AppDatabase.getInstance(context)!!
        // The empty task's get() returns once the executor reaches it. That waits for earlier
        // queued work such as seeding only if the executor runs tasks in the order they were
        // submitted.
        BackgroundExecutor.executor.submit {}.get()
        return database
    }

    /**
     * Counts the rows of the three seeded lookup tables, in the order the assertions list them.
     */
    private fun counts(database: AppDatabase) = listOf("GameLevel", "GoalType", "NotificationType").map { table ->
        database.query("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }
    }

    @Test
    fun firstLaunchCreatesVersion8AndSeedsItOnce() {
        val database = open()
        assertEquals(8, database.openHelper.readableDatabase.version)
        // The seeded totals are eleven game levels, two goal types and four notification types.
        assertEquals(listOf(11, 2, 4), counts(database))
        assertEquals("Inspiring", database.query("SELECT Name FROM GameLevel WHERE DaysCount = 365", null)
            .use { it.moveToFirst(); it.getString(0) })
        // Reopening the existing database and then running the seeder by hand must leave the
        // counts unchanged, so seeding adds nothing when the rows already exist.
        close()
        val again = open()
        InitialDataSeeder(context).invoke()
        assertEquals(listOf(11, 2, 4), counts(again))
    }

    @Test
    fun linkGoalStoresTheGoalWithItsFirstCounterAndLevel1() {
        val database = open()
        val start = Date(1577865600000L)
        // The first Goal argument ends up as the stored type, since the next assertion reads back
        // 2.
        GoalLinker(context).linkGoal(Goal(2, 0, 0, "No sugar", Date(), 0), Counter(start, true, false))
        val goal = database.goalDao().topGoal!!
        // The goal has only one counter, so that counter is both the current one and the record
        // one.
        assertEquals(listOf("No sugar", 2, goal.currentCounterId), listOf(goal.title, goal.type, goal.recordCounterId))
        val counter = database.counterDao().getById(goal.currentCounterId)!!
        assertEquals(listOf(goal.id, start, true), listOf(counter.goalId, counter.startDate, counter.record))
        // A freshly linked goal starts its level history at level id 1.
        assertEquals(1, database.gameLevelHistoryDao().getLatestByGoal(goal.id)!!.gameLevelId)
    }

    /** Room computes LiveData on its query executor and posts each value to the main looper. */
    private fun <T> LiveData<T>.await(expected: (T) -> Boolean = { true }): T {
        // An observer must be attached, or the LiveData stays inactive and Room never computes it.
        observeForever {}
        var tries = 0
        // Up to 200 rounds of 10 ms, about two seconds. If no value has arrived by then, the
        // value!! below throws rather than returning null.
        while ((value == null || !expected(value!!)) && tries++ < 200) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return value!!
    }

    @Test
    fun queriesOfTheScreensAndWidgetsGiveTheStoredRows() {
        val database = open()
        val linker = GoalLinker(context)
        linker.linkGoal(Goal(1, 0, 0, "First", Date(), 0), Counter(Date(1577865600000L), true, false))
        val count = database.goalDao().observeGoalCount()
        assertEquals(1, count.await())
        linker.linkGoal(Goal(2, 0, 0, "Second", Date(), 1), Counter(Date(1577952000000L), true, false))
        // The LiveData still holds 1 from the first insert, so the predicate waits until the
        // second insert is reflected.
        assertEquals(2, count.await { it == 2 })
        // Offset 1 picks the second goal in the DAO's top-goal order.
        val second = database.goalDao().getGoalById(database.goalDao().getTopGoalIdAtOffset(1)!!)!!
        assertEquals("Second", second.title)
        second.title = "Renamed"
        database.goalDao().update(second)
        val state = database.statisticsDao().getStatusAt(second.id)!!
        assertEquals(listOf("Renamed", second.currentCounterId, second.currentCounterId), listOf(state.goal.title, state.currentCounter.id, state.recordCounter.id))
        assertEquals(listOf(second.currentCounterId), database.counterDao().observeByGoalId(second.id).await().map { it.id })
        // Levels come from lowest to highest; only the two ends, 0 and 365 days, are checked.
        assertEquals(listOf(0, 365), database.gameLevelDao().observeAll().await().map { it.daysCount }.let { listOf(it.first(), it.last()) })
    }

    @Test
    fun deleteGoalRemovesItsRowsInForeignKeyOrderAndKeepsTheOthers() {
        val database = open()
        val linker = GoalLinker(context)
        linker.linkGoal(Goal(1, 0, 0, "Keep", Date(), 0), Counter(Date(), true, false))
        linker.linkGoal(Goal(1, 0, 0, "Delete", Date(), 1), Counter(Date(), true, false))
        val goal = database.goalDao().getGoalById(database.goalDao().getTopGoalIdAtOffset(1)!!)!!
        val sql = database.openHelper.writableDatabase
        // Notification and Note rows are inserted by raw SQL so that the deleted goal also has
        // dependent rows in those two tables.
        sql.execSQL("INSERT INTO Notification (NotificationTypeId, GoalId, Clicked) VALUES (3, ?, 0)", arrayOf<Any>(goal.id))
        sql.execSQL("INSERT INTO Note (GoalId, Comment) VALUES (?, 'note')", arrayOf<Any>(goal.id))
        database.runInTransaction(DeleteGoalRunnable(GoalRepository(context), goal, 2))
        assertEquals(listOf("Keep"), database.goalDao().activeGoals.map { it.title })
        // The kept goal still owns one row each in Goal, Counter and GameLevelHistory, while the
        // deleted goal's notification and note are gone.
        assertEquals(listOf(1, 1, 1, 0, 0), listOf("Goal", "Counter", "GameLevelHistory", "Notification", "Note").map { table ->
            database.query("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }
        })
    }
}
