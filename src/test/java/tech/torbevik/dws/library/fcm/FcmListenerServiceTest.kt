package tech.torbevik.dws.library.fcm

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.ui.SplashActivity

@RunWith(RobolectricTestRunner::class)
class FcmListenerServiceTest {

    /** The Application opened the database: close it so the next test class opens its own. */
    @After
    fun close() {
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    private val context = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    private fun receive(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(FcmListenerService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("dws@fcm.googleapis.com").setData(mapOf(*data)).build())
    }

    @Test
    fun notificationMessagePostsItsTitleAndTextOpeningTheSplashScreen() {
        receive("command" to "notification", "title" to "New levels", "message" to "Two goals moved up")
        val extras = notifications.single().extras
        assertEquals(listOf("New levels", "Two goals moved up"),
            listOf(extras.getString(Notification.EXTRA_TITLE), extras.getString(Notification.EXTRA_TEXT)))
        val tap = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
    }

    @Test
    fun unknownCommandPostsNothing() {
        receive("command" to "dance", "title" to "New levels", "message" to "Two goals moved up")
        assertEquals(0, notifications.size)
    }
}
