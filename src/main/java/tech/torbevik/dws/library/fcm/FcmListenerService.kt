/*
 * Handles FCM messages and token refreshes. onMessageReceived wraps the data payload in a
 * JSONObject, picks a NotifyCommand from its "command" field, and runs it with the application
 * context. onNewToken enqueues FcmRegistrationIntentService to fetch and record the token.
 */
package tech.torbevik.dws.library.fcm

import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.notify.EmptyNotifyCommand
import app.notify.NotifyCommand
import app.notify.NotifyUserCommand
import app.notify.UnknownNotifyCommand
import org.json.JSONException
import org.json.JSONObject

class FcmListenerService : FirebaseMessagingService()
{
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data

        try
        {
            // The data map becomes a JSONObject, so each payload value arrives as a string.
            val json = JSONObject(data)
            var command: NotifyCommand
            try {
                // get() throws JSONException when "command" is absent, which falls back to
                // UnknownNotifyCommand. An unrecognised command falls back the same way.
                when (json["command"] as String?) {
                    "update" -> command = EmptyNotifyCommand(json)
                    "notification" -> command = NotifyUserCommand(json)
                    else -> command = UnknownNotifyCommand()
                }
            } catch (e: JSONException) {
                Log.e("CommandFactory", "Error creating the command", e)
                // A missing or malformed command still yields a command object, so execute below
                // always runs.
                command = UnknownNotifyCommand()
            }

            // Exceptions thrown by execute are caught and logged by the outer catch.
            command.execute(applicationContext)
        }
        catch(ex: Exception)
        {
            Log.e("FcmListenerService", "Error processing push command", ex)
        }
        // This log runs after every message, whether or not processing succeeded.
        Log.e("FcmListenerService", "Message received")
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)

        try
        {
            Log.d("FcmListenerService", "Refreshed token received")
            // An empty Intent is enough because onHandleWork never reads it.
            FcmRegistrationIntentService.enqueueWork(applicationContext, Intent())
        }
        catch (ex: Exception)
        {
            Log.e("FcmListenerService", "Error on: FcmListenerService.onNewToken", ex)
        }
    }
}
