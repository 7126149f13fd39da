package messaging

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Subscribes this install to the push topics that FcmListenerService serves.
 */
class FcmRegistrar {

    fun subscribeTopics(context: Context) {
        for (topic in TOPICS) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnFailureListener { e -> Log.e("FcmTokenManager", "Error subscribing to topic $topic", e) }
        }
    }

    companion object {
        /** The one topic every install receives the push commands on. */
        val TOPICS = arrayOf("all")

        @JvmField
        val instance = FcmRegistrar()
    }
}
