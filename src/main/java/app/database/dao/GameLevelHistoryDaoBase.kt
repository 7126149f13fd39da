package app.database.dao

import app.contract.BaseContract
import model.goal.Progress

/**
 * Room DAO of the GameLevelHistory table (settingsDao()); GameLevelHistoryDao implements it.
 */
abstract class GameLevelHistoryDaoBase : BaseContract<Any?> {
    abstract fun insert(gameLevelHistory: Any?): Long
    abstract fun update(gameLevelHistory: Any?)
    abstract fun getLatestByGoal(goalId: Int): Progress?
    abstract fun deleteByGoalId(goalId: Int): Int
}
