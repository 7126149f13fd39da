/*
 * Checks the alarms and receivers behind progress notifications and the crash-folder clean-up,
 * reading the shadow alarm and notification managers. The progress tests write one goal at 7 days,
 * arm the progress alarm with scheduleProgressNotification and fire its pending intent. The timing
 * tests move the default zone with eightInTheMorning so that due hours are predictable, and close
 * restores it afterwards. The crash-folder tests size a file under Crashlytics' folder just at and
 * just over 50,000,000 bytes, then check whether optimisation is scheduled or started.
 */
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import model.goal.Goal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.model.room.entities.Counter
import tech.torbevik.dws.app.architecture.ui.DetailActivity
import tech.torbevik.dws.app.architecture.ui.SplashActivity
import tech.torbevik.dws.app.services.AppOptimizationService

@RunWith(RobolectricTestRunner::class)
class NotificationReceiversTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read sees the notifications posted up to that moment.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Kept so that close can restore the zone that eightInTheMorning replaces.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun close() {
        TimeZone.setDefault(zone)
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /** Moves the default time zone to one where it is now between 08:00 and 09:00. */
    private fun eightInTheMorning() {
        // Picks a whole-hour offset that makes the local hour 8. With UTC at 14, (8 − 14 + 36) %
        // 24 − 12 = −6, giving GMT-6, and with UTC at 3 it gives +5. Adding 36 keeps the dividend
        // positive, and the result stays between −12 and +11.
        val offset = (8 - Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY] + 36) % 24 - 12
        // Negative offsets already carry their minus sign, while positive ones need the plus
        // added.
        TimeZone.setDefault(TimeZone.getTimeZone(if (offset < 0) "GMT$offset" else "GMT+$offset"))
    }

    /**
     * Finds the one scheduled alarm whose pending intent targets receiver, and fails if none or
     * more than one does.
     */
    private fun alarmOf(receiver: Class<*>) = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .single { shadowOf(it.operation!!).savedIntent.component!!.className == receiver.name }

    /** A goal started 7 days ago, then the progress alarm that scheduleProgressNotification arms fires. */
    private fun fireProgressAlarmForAGoalAt7Days() {
        AppDatabase.getInstance(context)
        BackgroundExecutor.executor.submit {}.get()
        // One minute past seven days, so the goal has fully reached day seven when the alarm
        // fires.
        val start = Date(System.currentTimeMillis() - 7 * 86400000L - 60000)
        GoalLinker(context).linkGoal(Goal(1, 0, 0, "No sugar", Date(), 0), Counter(start, true, false))
        NotificationScheduler.scheduleProgressNotification(context, ProgressNotificationReceiver::class.java)
        // Sends the alarm's pending intent as the alarm manager would, then idles the main looper
        // so the receiver's work completes.
        alarmOf(ProgressNotificationReceiver::class.java).operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun progressAlarmPostsOneNotificationNamingTheNewLevelThatOpensTheDetail() {
        fireProgressAlarmForAGoalAt7Days()
        assertEquals(1, notifications.size)
        // The notification uses messaging style with a single message, the goal title as sender
        // and the reached level as text.
        val message = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notifications[0])!!.messages.single()
        assertEquals(listOf("No sugar", "Level 4 - Trained"), listOf(message.person!!.name, message.text))
        // The last saved intent of the tap action must open the detail screen and mark that it
        // came from a notification.
        val tap = shadowOf(notifications[0].contentIntent).savedIntents.last()
        assertEquals(DetailActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("FromNotification", false))
    }

    @Test
    fun noProgressNotificationWithTheSwitchOff() {
        // The switch lives in the default preferences, keyed by the
        // pref_show_daily_notification_id string.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(context.getString(R.string.pref_show_daily_notification_id), false).commit()
        fireProgressAlarmForAGoalAt7Days()
        assertEquals(0, notifications.size)
    }

    @Test
    fun aProgressNotificationShownYesterdayIsDueTodayAtItsHour() {
        // Between 08:00 and 09:00 local time, 10:00 today is still ahead.
        eightInTheMorning()
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(context.getString(R.string.pref_show_daily_notification_alarm_at_id), "10:00").commit()
        val todayAtTen = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // The last-shown time is stored as text in this pattern, one day before today's 10:00.
        val yesterdayAtTen = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date(todayAtTen.timeInMillis - 86400000L))
        context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE).edit()
            .putString(NotificationScheduler.LAST_PROGRESS_NOTIFICATION_SHOWN, yesterdayAtTen).commit()
        NotificationScheduler.scheduleProgressNotification(context, ProgressNotificationReceiver::class.java)
        // The alarm keeps the milliseconds of now.
        assertEquals(todayAtTen.timeInMillis / 1000, alarmOf(ProgressNotificationReceiver::class.java).triggerAtTime / 1000)
    }

    @Test
    fun aTooLargeCrashFolderAtStartSchedulesTheOptimisationForTheComingNight() {
        eightInTheMorning()
        // The folder is made under the app's data dir, and 50,000,001 bytes is one byte over the
        // size the last test finds starts nothing.
        val folder = File(context.applicationInfo.dataDir + "/files/.com.google.firebase.crashlytics/").apply { mkdirs() }
        RandomAccessFile(File(folder, "log"), "rw").use { it.setLength(50000001L) }
        // Only the splash screen is started, and the alarm is expected to be armed from its
        // startup.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        BackgroundExecutor.executor.submit {}.get()
        val at = alarmOf(AppOptimizationReceiver::class.java).triggerAtTime
        // The alarm must fall within the next 24 hours and at 02:00 local, which, with the clock
        // at 8, is the coming night.
        assertTrue(Date(at).toString(), at > System.currentTimeMillis() && at < System.currentTimeMillis() + 86400000L)
        assertEquals(2, Calendar.getInstance().apply { timeInMillis = at }[Calendar.HOUR_OF_DAY])
    }

    @Test
    fun optimisationReceiverStartsTheServiceOnlyOverTheLimit() {
        val folder = File(context.applicationInfo.dataDir + "/files/.com.google.firebase.crashlytics/").apply { mkdirs() }
        val receiver = AppOptimizationReceiver()
        // Exactly 50,000,000 bytes starts nothing. setLength then grows the same file by one byte,
        // which does start the service.
        RandomAccessFile(File(folder, "log"), "rw").use { it.setLength(50000000L) }
        receiver.onReceive(context, Intent())
        assertNull(shadowOf(context).nextStartedService)
        RandomAccessFile(File(folder, "log"), "rw").use { it.setLength(50000001L) }
        receiver.onReceive(context, Intent())
        assertEquals(AppOptimizationService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
    }
}
