/*
 * Construction fails with JSONException when the message field is missing; executing does nothing.
 */
package app.notify

import android.content.Context
import org.json.JSONObject

class EmptyNotifyCommand(data: JSONObject) : NotifyCommand {

    init {
        data.getString("message")
    }

    override fun execute(context: Context) {
        // empty
    }
}
