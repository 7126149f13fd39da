package app.database

import app.viewmodel.GoalRepository
import model.goal.Goal

/**
 * Deletes a goal with its rows (DeleteGoalTask runs it, kind 2, inside one transaction). The
 * RESTRICT foreign keys force the order: the goal's notifications, level history and notes go
 * first, then its counters are detached, the goal is deleted, and the detached counters last.
 */
class DeleteGoalRunnable(
    private val repository: GoalRepository,
    private val goal: Goal,
    private val kind: Int
) : Runnable {

    override fun run() {
        val database = repository.database
        database.notificationDao().deleteByGoalId(goal.id)
        database.gameLevelHistoryDao().deleteByGoalId(goal.id)
        // The Note DAO has no query of its own.
        database.openHelper.writableDatabase.execSQL("DELETE FROM Note WHERE GoalId = ?", arrayOf<Any>(goal.id))
        database.counterDao().clearGoalId(goal.id)
        database.goalDao().delete(goal)
        database.counterDao().deleteWithoutGoal()
    }
}
