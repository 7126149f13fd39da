package app.database.dao

import androidx.lifecycle.LiveData
import app.contract.BaseContract
import model.goal.GameLevel

/**
 * Room DAO of the GameLevel table (gameLevelDao()); GameLevelDao implements it.
 */
abstract class GameLevelDaoBase : BaseContract<Any?> {
    abstract fun observeAll(): LiveData<List<GameLevel>>
    abstract fun count(): Int
    abstract fun insertAll(gameLevels: List<@JvmWildcard GameLevel>): List<Long>
}
