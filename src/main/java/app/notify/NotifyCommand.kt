/*
 * One action a command performs, given an Android Context.
 */
package app.notify

import android.content.Context

interface NotifyCommand {
    fun execute(context: Context)
}
