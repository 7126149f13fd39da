/*
 * Fetches the current FCM token in the background and records the outcome in boolean preferences
 * through NotificationScheduler. onHandleWork only starts the asynchronous token task. Success
 * sets preferences 19 and 20 to true, while failure clears only 19.
 */
package tech.torbevik.dws.library.fcm

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import app.util.enums.AppLog.report
import androidx.core.app.JobIntentService
import app.notifications.NotificationScheduler

/**
 * A job intent service that retrieves an FCM token.
 */

class FcmRegistrationIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {

        try {
            Log.i("FcmRegIntentService", "FcmRegistrationIntentService: WORKING... Trying to get a FCMToken")
            // Only exceptions thrown while starting the task land in the catch below, while task
            // failures go to onTokenFailed.
            FirebaseMessaging.getInstance().token
                    .addOnSuccessListener { token -> onTokenReceived(token) }
                    .addOnFailureListener { e -> onTokenFailed(e) }
        } catch (e: Exception) {
            Log.e("FcmRegIntentService", "FcmRegistrationIntentService: Error trying to get a FCMToken", e)
            report("FcmRegistrationIntentService: Error trying to get a FCMToken", e, app.reflection.CrashReporter.reporter)
        }
    }

    /** The token is registered: SENT_TOKEN_FCM_TO_SERVER and REGISTRATION_COMPLETE are set. */
    private fun onTokenReceived(token: String) {
        // Only the token's length is logged, not its value.
        Log.i("FcmRegIntentService", "FcmRegistrationIntentService: FCM token received (${token.length} chars)")
        NotificationScheduler.putBooleanPrefById(applicationContext, 19, true)
        NotificationScheduler.putBooleanPrefById(applicationContext, 20, true)
    }

    private fun onTokenFailed(e: Exception) {
        Log.e("FcmRegIntentService", "FcmRegistrationIntentService: Error trying to get a FCMToken", e)
        // Preference 20 keeps whatever value it had before.
        NotificationScheduler.putBooleanPrefById(applicationContext, 19, false)
    }

    companion object {
        const val jobId: Int = 0
        @JvmStatic
        fun enqueueWork(context:Context, intent: Intent) {
            // Every enqueue for this class must use the same job id, here 2.
            JobIntentService.enqueueWork(context, FcmRegistrationIntentService::class.java, 2, intent)
        }
    }
}
