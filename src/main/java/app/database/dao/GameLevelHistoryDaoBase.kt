/*
 * Declares insert, update, latest-by-goal and delete-by-goal for GameLevelHistory rows. Its
 * companion find returns a ChannelConfig from a named GlobalConfig group, with one special type
 * value that tries two channel keys in turn.
 */
package app.database.dao

import app.config.ChannelConfig
import app.config.GlobalConfig
import app.contract.BaseContract
import model.goal.GameLevelHistory

/**
 * Room DAO of the GameLevelHistory table (gameLevelHistoryDao()); GameLevelHistoryDao implements it.
 */
abstract class GameLevelHistoryDaoBase : BaseContract<Any?> {
    abstract fun insert(gameLevelHistory: Any?): Long
    abstract fun update(gameLevelHistory: Any?)
    abstract fun getLatestByGoal(goalId: Int): GameLevelHistory?
    abstract fun deleteByGoalId(goalId: Int): Int

    companion object {
        // "alltype" prefers the "oper" entry and falls back to "maint"
        fun find(name: String?, type: String?): ChannelConfig? {
            val config = GlobalConfig.getInstance().getGroup(name)
            if (config != null) {
                return if ("alltype" == type) {
                    var entry = config.getChannel("oper")
                    if (entry == null) {
                        entry = config.getChannel("maint")
                    }
                    entry
                } else {
                    // Any other type, null included, is passed to getChannel unchanged, so the
                    // result is whatever that lookup gives.
                    config.getChannel(type)
                }
            }
            // Reached only when no group exists for name, whatever the type.
            return null
        }
    }
}
