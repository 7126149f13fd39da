package tech.torbevik.dws.library.fcm

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import app.util.enums.AppLog.report
import x.h_2
import x.j_2

/**
 * A job intent service that retrieves an FCM token.
 */

class FcmRegistrationIntentService : h_2() {

    override fun e(intent: Intent) {

        try {
            Log.i("FcmRegIntentService", "FcmRegistrationIntentService: WORKING... Trying to get a FCMToken")
            // The token is fetched asynchronously, so this catch only covers errors raised while
            // starting the request, not failures delivered to the callbacks.
            FirebaseMessaging.getInstance().token
                    .c(z0.b_2(this, 21))
                    .e(z0.c.m)
        } catch (e: Exception) {
            Log.e("FcmRegIntentService", "FcmRegistrationIntentService: Error trying to get a FCMToken", e)
            report("FcmRegistrationIntentService: Error trying to get a FCMToken", e, app.reflection.CrashReporter.reporter)
        }
    }

    companion object {
        const val jobId: Int = 0
        @JvmStatic fun enqueueWork(context:Context, intent: Intent) {
            // Job ID 2 keeps this work apart from the widget updates, which use 1234.
            j_2.b(context, FcmRegistrationIntentService::class.java, 2, intent)
        }
    }
}
