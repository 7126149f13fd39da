package tech.torbevik.dws.app.architecture.model.room

import app.backup.GoalLinker
import app.concurrent.BackgroundExecutor
import model.goal.Goal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tech.torbevik.dws.app.architecture.model.room.entities.Counter
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun close() {
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /** Opens the database and waits for the seeding that its creation hands to the executor. */
    private fun open(): AppDatabase {
        val database = AppDatabase.getInstance(context)!!
        BackgroundExecutor.executor.submit {}.get()
        return database
    }

    private fun counts(database: AppDatabase) = listOf("GameLevel", "GoalType", "NotificationType").map { table ->
        database.query("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }
    }

    @Test
    fun firstLaunchCreatesVersion8AndSeedsItOnce() {
        val database = open()
        assertEquals(8, database.openHelper.readableDatabase.version)
        assertEquals(listOf(11, 2, 4), counts(database))
        assertEquals("Inspiring", database.query("SELECT Name FROM GameLevel WHERE DaysCount = 365", null)
            .use { it.moveToFirst(); it.getString(0) })
        close()
        val again = open()
        InitialDataSeeder(context).invoke()
        assertEquals(listOf(11, 2, 4), counts(again))
    }

    @Test
    fun linkGoalStoresTheGoalWithItsFirstCounterAndLevel1() {
        val database = open()
        val start = Date(1577865600000L)
        GoalLinker(context).linkGoal(Goal(2, 0, 0, "No sugar", Date(), 0), Counter(start, true, false))
        val goal = database.progressDao().topGoal!!
        assertEquals(listOf("No sugar", 2, goal.count), listOf(goal.title, goal.type, goal.interval))
        val counter = database.historyDao().getById(goal.count)!!
        assertEquals(listOf(goal.id, start, true), listOf(counter.goalId, counter.startDate, counter.record))
        assertEquals(1, database.settingsDao().getLatestByGoal(goal.id)!!.day)
    }
}
