/*
 * Runs the goal tasks the way the screens do, against a Robolectric Room database: starting,
 * updating, deleting, resetting and rolling back a goal. Each task is submitted to
 * BackgroundExecutor and awaited, then an empty job is awaited. The main looper is then idled so
 * results posted to LiveData arrive. The tests read rows back through the DAOs. After each test
 * the executor is awaited once more before the database singleton is closed and cleared.
 */
package app.viewmodel

import android.os.Looper
import androidx.lifecycle.MutableLiveData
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
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoalTasksTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Opened when the test instance is built. After the previous test's close cleared it,
     * getInstance makes a new one.
     */
    private val database = AppDatabase.getInstance(context)!!
    /**
     * The number of milliseconds in 24 hours, used to offset dates by whole days.
     */
    private val day = 86_400_000L
    /**
     * A fixed start time, so stored and expected dates compare exactly.
     */
    private val start = Date(1577865600000L)

    @After
    fun close() {
        // Awaits an empty job, as run does, before the database is closed.
        BackgroundExecutor.executor.submit {}.get()
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /** Runs a task as the screens do, then lets the posted results reach the main looper. */
    private fun run(task: () -> Unit, result: MutableLiveData<Boolean>? = null): Boolean? {
        BackgroundExecutor.executor.submit(Runnable { task() }).get()
        BackgroundExecutor.executor.submit {}.get()
        // Idling runs what background work posted to the main thread, so result.value is set when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // This is null when no result LiveData is passed, as with UpdateGoalTask.
        return result?.value
    }

    /**
     * The default id is evaluated on each call and names the current top goal.
     */
    private fun goal(id: Int = database.goalDao().topGoal!!.id): Goal = database.goalDao().getGoalById(id)!!

    private fun startGoal(title: String = "No sugar"): Goal {
        val result = MutableLiveData<Boolean>()
        // The first argument, 2, comes back as the goal's type in the first test.
        assertEquals(true, run(StartGoalTask(2, title, 0, start, StartViewModel(context), result), result))
        return goal()
    }

    @Test
    fun startGoalStoresTheGoalWithItsRunningCounter() {
        val goal = startGoal()
        val counter = database.counterDao().getById(goal.currentCounterId)!!
        // A new goal's only counter is also its record counter.
        assertEquals(listOf("No sugar", 2, goal.currentCounterId), listOf(goal.title, goal.type, goal.recordCounterId))
        assertEquals(listOf(goal.id, start, false), listOf(counter.goalId, counter.startDate, counter.paused))
    }

    @Test
    fun updateGoalWritesTitleTypeAndOrder() {
        val model = StartViewModel(context)
        model.goal.value = startGoal()
        run(UpdateGoalTask(model, "Less sugar", 1, 3))
        val goal = goal()
        // The rank reads back as 3, the last argument of UpdateGoalTask.
        assertEquals(listOf("Less sugar", 1, 3), listOf(goal.title, goal.type, goal.rank))
    }

    @Test
    fun deleteGoalRemovesItAndReportsSuccess() {
        val goal = startGoal()
        // The second goal shows that the delete removed only the given one.
        startGoal("Keep")
        val result = MutableLiveData<Boolean>()
        assertEquals(true, run(DeleteGoalTask(MainViewModel(context), goal, result), result))
        assertEquals(listOf("Keep"), database.goalDao().activeGoals.map { it.title })
    }

    private fun reset(counterOnly: Boolean, date: Date, count: Int, comment: String?): ResetGoalViewModel {
        val model = ResetGoalViewModel(context)
        // Loads the stats into the model, as the reset screen would.
        model.goal.value = model.repository.getStats(goal().id)
        val result = MutableLiveData<Boolean>()
        // A null comment is passed as an empty string. The second reset ends a counter this way
        // and leaves its endComment null.
        assertEquals(true, run(ResetGoalTask(model, counterOnly, date, count, comment ?: "", false, result), result))
        return model
    }

    @Test
    fun resetWithCommentEndsTheCounterAndStartsANewOne() {
        val first = startGoal().currentCounterId
        // The first reset comes ten days after the start and passes a count of 10.
        val resetDate = Date(start.time + 10 * day)
        val model = reset(false, resetDate, 10, "Birthday cake")
        val goal = goal()
        val ended = database.counterDao().getById(first)!!
        assertEquals(listOf(resetDate, 10, "Birthday cake"), listOf(ended.endDate, ended.counter, ended.endComment))
        val running = database.counterDao().getById(goal.currentCounterId)!!
        assertEquals(listOf(goal.id, resetDate, null), listOf(running.goalId, running.startDate, running.endDate))
        assertEquals(goal.currentCounterId, model.goal.value!!.currentCounter.id)
        // A later, shorter run leaves the record with the first counter.
        reset(false, Date(resetDate.time + 3 * day), 3, null)
        assertEquals(first, goal().recordCounterId)
        assertEquals(null, database.counterDao().getById(goal.currentCounterId)!!.endComment)
        // A run at least as long as the record becomes the record.
        val third = goal().currentCounterId
        // The third run spans 7 days by its dates, but its count of 12 beats the record's 10, so
        // the record follows the given count.
        reset(false, Date(resetDate.time + 20 * day), 12, null)
        assertEquals(third, goal().recordCounterId)
    }

    @Test
    fun resetCounterOnlyMovesTheRunningCounterStart() {
        val before = startGoal()
        // Moves the start five days earlier.
        val moved = Date(start.time - 5 * day)
        reset(true, moved, 0, null)
        val goal = goal()
        // A counter-only reset keeps the same counter id, and the goal's start date follows the
        // move.
        assertEquals(listOf(before.currentCounterId, moved), listOf(goal.currentCounterId, goal.startDate))
        assertEquals(moved, database.counterDao().getById(goal.currentCounterId)!!.startDate)
        // The latest level history date moves along with the start.
        assertEquals(moved, database.gameLevelHistoryDao().getLatestByGoal(goal.id)!!.eventDate)
    }

    @Test
    fun rollbackRestoresTheCounterBeforeTheLastReset() {
        val first = startGoal().currentCounterId
        reset(false, Date(start.time + 10 * day), 10, "Slip")
        val model = DetailViewModel(context)
        model.goal.value = model.repository.getStats(goal().id)
        val result = MutableLiveData<Boolean>()
        assertEquals(true, run(DetailRollbackTask(model, result), result))
        val goal = goal()
        // After the rollback the first counter is again both current and record.
        assertEquals(listOf(first, first), listOf(goal.currentCounterId, goal.recordCounterId))
        val restored = database.counterDao().getById(first)!!
        // The end date and comment are cleared, and the count is back to 0.
        assertEquals(listOf(null, null, 0), listOf(restored.endDate, restored.endComment, restored.counter))
        // The wide date range lists all of the goal's counters. Only the first one remains, so the
        // counter added by the reset is gone.
        assertEquals(listOf(first), database.counterDao().getByGoalBetween(goal.id, "2000-01-01", "2100-01-01").map { it.id })
        assertEquals(first, model.goal.value!!.currentCounter.id)
    }
}
