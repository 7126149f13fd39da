package app.notify

import android.content.Context

/**
 * A push message without a command, or with one this version does not know: nothing is done.
 */
class UnknownNotifyCommand : NotifyCommand {
    override fun execute(context: Context) {
        // nothing to do
    }
}
