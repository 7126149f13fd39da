/*
 * Links a new goal to a new counter in both directions. The counter is inserted first so that its
 * id can be stored in the goal. Then the goal is inserted and a level-1 history row is recorded.
 * Finally the counter is re-read and updated with the goal id. A null goal or counter throws
 * through !!.
 */
package app.backup

import android.app.Application
import model.goal.Goal
import model.goal.GameLevelHistory
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.model.room.entities.Counter

class GoalLinker constructor(application: Application) {

    val database: AppDatabase = AppDatabase.getInstance(application)!!

    fun linkGoal(goal: Goal?, counter: Counter?): Goal? {
        val counterId: Int = database.counterDao().insert(counter!!).toInt()
        goal!!.currentCounterId = counterId
        goal.recordCounterId = counterId
        val goalId: Int = database.goalDao().insert(goal).toInt()
        database.gameLevelHistoryDao().insert(GameLevelHistory(goalId, counterId, 1, goal.startDate))
        val counterUpdate: Counter = database.counterDao().getById(counterId)!!
        counterUpdate.goalId = goalId
        database.counterDao().update(counterUpdate)
        return goal
    }
}
