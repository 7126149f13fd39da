package app.database.dao

import androidx.lifecycle.LiveData
import app.contract.BaseContract
import model.goal.PageEntry

/**
 * Room DAO of the GameLevel table (gameLevelDao()); GameLevelDao implements it.
 */
abstract class GameLevelDaoBase : BaseContract<Any?> {
    abstract fun observeAll(): LiveData<List<PageEntry>>
    abstract fun count(): Int
    abstract fun insertAll(pageEntries: List<@JvmWildcard PageEntry>): List<Long>
}
