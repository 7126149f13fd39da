package app.database.dao

import android.graphics.Path
import app.config.ChannelConfig
import app.config.GlobalConfig
import app.contract.BaseContract
import model.goal.Progress

abstract class GameLevelHistoryDaoBase : BaseContract<Any?> {
    abstract fun getLevel(level: Int): Int
    abstract fun getItem(position: Int): Progress
    abstract fun createPath(startX: Float, startY: Float, endX: Float, endY: Float): Path

    companion object {
        // "alltype" prefers the "oper" entry and falls back to "maint"
        fun findTypeEntry(name: String?, type: String?): ChannelConfig? {
            // A missing group returns null at once, before any channel is consulted.
            val config = GlobalConfig.getInstance().getGroup(name)
            if (config != null) {
                // Any type other than "alltype", null included, is passed straight to getChannel
                // as the channel name.
                return if ("alltype" == type) {
                    var entry = config.getChannel("oper")
                    if (entry == null) {
                        entry = config.getChannel("maint")
                    }
                    entry
                } else {
                    config.getChannel(type)
                }
            }
            return null
        }
    }
}
