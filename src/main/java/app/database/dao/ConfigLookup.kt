/*
 * Resolves a ConfigValue in two steps, first the GlobalConfig group named by name and then its
 * channel for type, returning null if either lookup finds nothing.
 */
package app.database.dao

import app.config.ConfigValue
import app.config.GlobalConfig
import app.contract.BaseContract

abstract class ConfigLookup : BaseContract<Any?> {
    abstract fun getVersion(): Int

    companion object {
        fun findConfig(name: String?, type: String?): ConfigValue? {
            val config = GlobalConfig.getInstance().getGroup(name)
            if (config != null) {
                val entry = config.getChannel(type)
                if (entry != null) {
                    return entry.value
                }
            }
            return null
        }
    }
}
