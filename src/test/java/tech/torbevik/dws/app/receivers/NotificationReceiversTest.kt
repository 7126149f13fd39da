package tech.torbevik.dws.app.receivers

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import app.backup.GoalLinker
import app.concurrent.BackgroundExecutor
import app.notifications.NotificationScheduler
import java.io.File
import java.io.RandomAccessFile
import java.util.Date
import model.goal.Goal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.model.room.entities.Counter
import tech.torbevik.dws.app.architecture.ui.DetailActivity
import tech.torbevik.dws.app.services.AppOptimizationService

@RunWith(RobolectricTestRunner::class)
class NotificationReceiversTest {

    private val context = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @After
    fun close() {
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /** A goal started 7 days ago, then the progress alarm that scheduleProgressNotification arms fires. */
    private fun fireProgressAlarmForAGoalAt7Days() {
        AppDatabase.getInstance(context)
        BackgroundExecutor.executor.submit {}.get()
        val start = Date(System.currentTimeMillis() - 7 * 86400000L - 60000)
        GoalLinker(context).linkGoal(Goal(1, 0, 0, "No sugar", Date(), 0), Counter(start, true, false))
        NotificationScheduler.scheduleProgressNotification(context, ProgressNotificationReceiver::class.java)
        shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.map { it.operation!! }
            .single { shadowOf(it).savedIntent.component!!.className == ProgressNotificationReceiver::class.java.name }.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun progressAlarmPostsOneNotificationNamingTheNewLevelThatOpensTheDetail() {
        fireProgressAlarmForAGoalAt7Days()
        assertEquals(1, notifications.size)
        val message = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notifications[0])!!.messages.single()
        assertEquals(listOf("No sugar", "Level 4 - Trained"), listOf(message.person!!.name, message.text))
        val tap = shadowOf(notifications[0].contentIntent).savedIntents.last()
        assertEquals(DetailActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("FromNotification", false))
    }

    @Test
    fun noProgressNotificationWithTheSwitchOff() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(context.getString(R.string.pref_show_daily_notification_id), false).commit()
        fireProgressAlarmForAGoalAt7Days()
        assertEquals(0, notifications.size)
    }

    @Test
    fun optimisationReceiverStartsTheServiceOnlyOverTheLimit() {
        val folder = File(context.applicationInfo.dataDir + "/files/.com.google.firebase.crashlytics/").apply { mkdirs() }
        val receiver = AppOptimizationReceiver()
        RandomAccessFile(File(folder, "log"), "rw").use { it.setLength(50000000L) }
        receiver.onReceive(context, Intent())
        assertNull(shadowOf(context).nextStartedService)
        RandomAccessFile(File(folder, "log"), "rw").use { it.setLength(50000001L) }
        receiver.onReceive(context, Intent())
        assertEquals(AppOptimizationService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
    }
}
