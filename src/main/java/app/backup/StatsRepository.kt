package app.backup

import android.app.Application
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import viewmodel.state.CounterState
import java.util.Date

class StatsRepository(@JvmField var application: Application) {
    /**
     * Throws NullPointerException on construction if getInstance returns null.
     */
    @JvmField
    val database: AppDatabase = AppDatabase.getInstance(application)!!

    /**
     * Returns the statistics summary of a goal.
     *
     * @param targetId goal to summarize; the top goal is used when not positive
     * @return Summary of statistics
     */
    fun getStats(targetId: Int): CounterState? {
        var goalTarget = targetId
        // Zero or negative ids fall back to the top goal's id, and to 0 when there is no top
        // goal.
        if (targetId <= 0) {
            goalTarget = database.goalDao().topGoal?.id ?: 0
        }
        return database.statisticsDao().getStatusAt(goalTarget)
    }

    fun reset(goalId: Int, counterOnly: Boolean, resetDate: Date, counterValue: Int, endComment: String?, paused: Boolean) {
        // Each reset runs in one transaction, so an exception in the runnable rolls back its
        // partial writes.
        if (!counterOnly) {
            database.runInTransaction(ResetGoalRunnable(
                this, goalId, resetDate, counterValue, endComment, paused))
        } else
            database.runInTransaction(ResetCounterRunnable(this, goalId, resetDate))
    }

}
