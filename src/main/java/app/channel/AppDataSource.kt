/*
 * Declares abstract accessors for stored data and goal states, plus a shared lookup that resolves
 * a channel name. The lookup first uses the channel on the record returned by
 * GameLevelHistoryDaoBase.find, then a non-empty channel already cached in GlobalConfig, and only
 * then reads the manifest meta-data. That last result is written back to GlobalConfig.
 */
package app.channel

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.lifecycle.LiveData
import app.database.dao.GameLevelHistoryDaoBase
import app.storage.StringLengthChecker
import config.GlobalConfig
import viewmodel.state.GoalState

abstract class AppDataSource {

    abstract fun getAll(): List<*>

    abstract fun observeAll(): LiveData<*>?
    abstract fun getGoal() : GoalState?
    abstract fun getGoalById(goalId: Int): GoalState?

    companion object {

        @JvmStatic
        fun getChannel(context: Context, CHANNEL_NAME_STRING : String, CHANNEL_CODE_STRING : String) : String {

            var channelName = ""

            val channelCode = GameLevelHistoryDaoBase.find(CHANNEL_NAME_STRING , CHANNEL_CODE_STRING)

            // A null record and a null channel both become an empty string here, so either case
            // falls through to the config lookup.
            if (!TextUtils.isEmpty(channelCode?.channel ?: "")) {
                return GameLevelHistoryDaoBase.find(CHANNEL_NAME_STRING, CHANNEL_CODE_STRING)?.channel ?: ""
            }

            val globalPref = GlobalConfig.instance().config

            if (TextUtils.isEmpty(globalPref.channel)) {

                var channelNameValid: String
                channelNameValid = try {
                    val ai = context.packageManager
                        .getApplicationInfo(
                            context.packageName,
                            PackageManager.GET_META_DATA
                        )
                    // Any meta-data value type is accepted and turned into text; a missing key, or
                    // text over 256 characters, becomes Unknown.
                    val value = ai?.metaData?.get("CHANNEL")

                    val channel = value?.toString()

                    // Check for length
                    if (channel == null || channel.length > 256) {
                        "Unknown"
                    } else {
                        channel
                    }

                } catch (e: PackageManager.NameNotFoundException) {
                    "Unknown"
                }

                channelName = if (StringLengthChecker.checkByteLengthParamValid("channel", channelNameValid, 256)) {
                    channelNameValid
                } else {
                    ""
                }
                // When StringLengthChecker rejects the name, an empty channel is stored, so the
                // next call repeats the manifest lookup.
                globalPref.channel = channelName
            }

            return globalPref.channel
        }
    }

}
