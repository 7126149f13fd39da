/*
 * Gives static access to the app name, context and key held in the shared GlobalConfig clientInfo;
 * the name falls back to defaultAppName when appName is null or empty, and subclasses supply
 * getType.
 */
package app.database.dao

import android.content.Context
import android.text.TextUtils
import app.config.GlobalConfig
import app.contract.BaseContract

abstract class AppInfo : BaseContract<Any?> {
    abstract fun getType(): Int

    companion object {
        fun getAppName(): String? {
            val config = GlobalConfig.getInstance().clientInfo
            return if (TextUtils.isEmpty(config.appName)) config.defaultAppName else config.appName
        }

        fun getAppContext(): Context? {
            return GlobalConfig.getInstance().clientInfo.context
        }

        fun getAppKey(): String? {
            return GlobalConfig.getInstance().clientInfo.appKey
        }
    }
}
