/*
 * Schedules and shows three kinds of notifications (daily progress, per-goal milestone and new
 * version), and also holds SharedPreferences helpers and a few array sizing and search utilities.
 * Each schedule method first calls cancelReceiverAlarm, which disables the broadcast receiver and
 * cancels its matching PendingIntent. The method then re-enables that receiver and sets a one-shot
 * RTC_WAKEUP alarm aimed at it. The show methods build a notification that opens an activity
 * through a TaskStackBuilder back stack, and post it under the same number used as that kind's
 * request code. Request codes link scheduling and cancelling: 101 for progress, 102 for new
 * version, and 300 plus the goal id for milestones, so both sides must compute the same code to
 * reach the same alarm.
 */
package app.notifications

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.graphics.drawable.IconCompat
import androidx.preference.PreferenceManager
import app.util.enums.AppLog
import app.util.enums.EnumLabels
import tech.torbevik.dws.R
import tech.torbevik.dws.app.receivers.NewVersionNotificationReceiver
import tech.torbevik.dws.app.receivers.ProgressNotificationReceiver
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object NotificationScheduler  {
    // callers use it as a class: NotificationScheduler() and NotificationScheduler.instance
    @JvmField val instance: NotificationScheduler = this
    operator fun invoke(): NotificationScheduler = this

    /**
     * CHANNEL_ID_PROGRESS is used by both the progress and the milestone notifications, and
     * CHANNEL_ID_NEW_VERSION by the new-version one. From Android O the system keys a channel's
     * user settings on its id, so changing either string creates a separate channel.
     */
    const val CHANNEL_ID_PROGRESS = "DWS_Notification_progress_Channel_id"
    const val CHANNEL_NAME_PROGRESS = "Progress notifications"
    const val CHANNEL_ID_NEW_VERSION = "DWS_Notification_Channel_id"
    const val CHANNEL_NAME_MILESTONE = "Milestone notification"
    const val CHANNEL_NAME_NEW_VERSION = "New version notifications"

    /**
     * Key in the DWS_PREFS file for the time the last progress notification was shown, stored as
     * text that scheduleProgressNotification parses with the yyyy-MM-dd HH:mm:ss.SSS pattern; this
     * object only reads it.
     */
    const val LAST_PROGRESS_NOTIFICATION_SHOWN = "LAST_PROGRESS_NOTIFICATION"

    /**
     * Each request code does double duty, as the PendingIntent request code and as the id passed
     * to notify. Milestones add the goal id to 300, so goal 7 uses 307 for its alarm, its tap
     * intent and its notification.
     */
    const val NEW_VERSION_NOTIFICATION_REQUEST_CODE = 102
    const val PROGRESS_NOTIFICATION_REQUEST_CODE = 101
    const val MILESTONE_NOTIFICATION_REQUEST_CODE = 300
    /**
     * Extra key that carries the goal id on both the milestone alarm intent and the milestone tap
     * intent.
     */
    const val KEY_GOAL_ID = "GoalId"

    private const val TAG = "NotifScheduler"
    private const val APP_PREFERENCES = "DWS_PREFS"
    /**
     * Set to true on every intent that opens an activity from one of these notifications.
     */
    private const val KEY_FROM_NOTIFICATION = "FromNotification"

    @JvmField
    val EMPTY_INT_ARRAY = IntArray(0)

    @JvmField
    val EMPTY_LONG_ARRAY = LongArray(0)

    @JvmField
    val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

    // Returns the index of value in the first size elements, or the inverted insertion point.
    @JvmStatic
    fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
        // The first size elements must be sorted in ascending order. A size of 0 makes high -1,
        // skips the loop and returns -1, which is insertion point 0.
        var high = size - 1
        var low = 0
        while (low <= high) {
            // ushr reads the sum as unsigned, so the midpoint stays correct even when low + high
            // goes past Int.MAX_VALUE.
            val mid = (low + high) ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                low = mid + 1
            } else if (midValue <= value) {
                return mid
            } else {
                high = mid - 1
            }
        }
        // For [1, 3, 5] and value 4, low ends at 2 and the result is -3; callers recover the
        // insertion point with inv(), or as -(result + 1).
        return low.inv()
    }

    // Returns the index of value in the first size elements, or the inverted insertion point.
    @JvmStatic
    fun binarySearch(array: LongArray, size: Int, value: Long): Int {
        // Same search as binarySearchInt, but over longs, with the same sortedness precondition
        // and the same result encoding.
        var high = size - 1
        var low = 0
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                low = mid + 1
            } else if (midValue <= value) {
                return mid
            } else {
                high = mid - 1
            }
        }
        return low.inv()
    }

    @JvmStatic
    fun nullSafeEquals(first: Any?, second: Any?): Boolean {
        // The identity check makes two nulls equal and skips equals for the same object. Otherwise
        // a null first argument gives false, and a non-null one delegates to its own equals.
        return first === second || first != null && first.equals(second)
    }

    @JvmStatic
    fun idealIntArraySize(count: Int): Int {
        // The count is turned into bytes at 4 per int and rounded up by roundedByteCapacity: 10
        // ints need 40 bytes, which round to 52, giving 13. count * 4 is plain Int arithmetic, so
        // very large counts wrap around.
        return roundedByteCapacity(count * 4) / 4
    }

    @JvmStatic
    fun roundedLongCapacity(count: Int): Int {
        // Same rounding for 8-byte longs: 3 longs need 24 bytes, which round to 52, and integer
        // division gives 6.
        return roundedByteCapacity(count * 8) / 8
    }

    // Smallest size of the form 2^n - 12 (n from 4 to 31) that holds the given byte count.
    @JvmStatic
    fun roundedByteCapacity(bytes: Int): Int {
        // The candidates are 4, 20, 52, 116 and so on, so a zero or negative byte count returns 4.
        // At shift 31, 1 shl 31 is Int.MIN_VALUE, and subtracting 12 wraps it to 2147483636.
        for (shift in 4 until 32) {
            val capacity = (1 shl shift) - 12
            if (bytes <= capacity) {
                return capacity
            }
        }
        // Reached only when bytes is larger than every candidate; the count is then returned
        // unchanged.
        return bytes
    }

    /**
     * Turns the receiver's component off so its broadcasts are not delivered, then cancels any
     * alarm pending for it. goalId changes the request code only for milestone receivers; the
     * other classes ignore it.
     */
    fun cancelReceiverAlarm(
        context: Context,
        receiverClass: Class<out BroadcastReceiver?>,
        goalId: Int) {
        val receiver = ComponentName(context, receiverClass)
        val pm = context.packageManager
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP)
        var requestCode: Int

        // Any class other than the progress and new-version receivers is treated as a milestone
        // receiver.
        requestCode = if (receiverClass == ProgressNotificationReceiver::class.java) {
            PROGRESS_NOTIFICATION_REQUEST_CODE
        } else if (receiverClass == NewVersionNotificationReceiver::class.java) {
            NEW_VERSION_NOTIFICATION_REQUEST_CODE
        } else {
            MILESTONE_NOTIFICATION_REQUEST_CODE
        }
        if (requestCode == MILESTONE_NOTIFICATION_REQUEST_CODE) {
            // Offset by goalId to match scheduleMilestoneNotification; for example, goal 4 cancels
            // code 304.
            requestCode += goalId
        }
        // No goal-id extra is added. PendingIntent matching compares the intent's component and
        // action but not its extras, so this intent still matches the one scheduled with
        // KEY_GOAL_ID.
        val intent = Intent(context, receiverClass)

        val pendingIntent =
            PendingIntent.getBroadcast(
                context, requestCode, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancelling the alarm removes the scheduled delivery, and cancelling the PendingIntent
        // removes it from the system, so a later getBroadcast builds a new one.
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * All int, string and boolean helpers use the private DWS_PREFS file. As with any
     * SharedPreferences, reading a key that was stored under another type throws
     * ClassCastException.
     */
    fun getIntPref(context: Context, key: String, defaultValue: Int): Int
    {
        return context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
            .getInt(key, defaultValue)
    }

    /**
     * Each ById variant maps an integer id to a key through EnumLabels.preferenceKeyDws, then
     * calls the matching key-based helper.
     */
    fun getIntPrefById(context: Context, intPrefObj: Int, defaultValue: Int): Int {
        val key = EnumLabels.preferenceKeyDws(intPrefObj)
        return getIntPref(context, key, defaultValue)
    }

    /**
     * Returns null when the key is absent.
     */
    private fun getStringPref(context: Context, key: String): String?
    {
        return context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
            .getString(key, null)
    }

    fun getStringPrefById(context: Context, strPrefObj: Int): String? {
        val key = EnumLabels.preferenceKeyDws(strPrefObj)
        return getStringPref(context, key)
    }

    private fun getStringPref(context: Context, key: String, defaultValue: String): String?
    {
        return context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
            .getString(key, defaultValue)
    }

    fun getStringPrefById(context: Context, strPrefObj: Int, defaultValue: String): String? {
        val key = EnumLabels.preferenceKeyDws(strPrefObj)
        return getStringPref(context, key, defaultValue)
    }

    private fun getBooleanPref(context: Context, key: String, defaultValue: Boolean): Boolean
    {
        return context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
            .getBoolean(key, defaultValue)
    }

    fun getBooleanPrefById(context: Context, boolPrefObj: Int, defaultValue: Boolean): Boolean {
        val key = EnumLabels.preferenceKeyDws(boolPrefObj)
        return getBooleanPref(context, key, defaultValue)
    }

    /**
     * commit() writes synchronously and blocks the calling thread until the write finishes. Its
     * result, true when the write reached storage, is what each put helper returns.
     */
    fun putIntPref(context: Context, key: String, pref: Int): Boolean
    {
        return context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
            .edit().putInt(key, pref).commit()
    }

    fun putIntPrefById(context: Context, intPrefObj: Int, pref: Int): Boolean {
        val key = EnumLabels.preferenceKeyDws(intPrefObj)
        return putIntPref(context, key, pref)
    }

    private fun putStringPref(context: Context, key: String, pref: String): Boolean
    {
        return context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
            .edit().putString(key, pref).commit()
    }

    fun putStringPrefById(context: Context, strPrefObj: Int, pref: String): Boolean {
        val key = EnumLabels.preferenceKeyDws(strPrefObj)
        return putStringPref(context, key, pref)
    }

    private fun putBooleanPref(context: Context, key: String, pref: Boolean): Boolean
    {
        return context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
            .edit().putBoolean(key, pref).commit()
    }

    fun putBooleanPrefById(context: Context, boolPrefObj: Int, pref: Boolean): Boolean {
        val key = EnumLabels.preferenceKeyDws(boolPrefObj)
        return putBooleanPref(context, key, pref)
    }

    /**
     * Replaces any milestone alarm for this goal with one at notifyDate. When notifyDate is not in
     * the future, the alarm is set about ten seconds from now instead.
     */
    fun scheduleMilestoneNotification(
        context: Context,
        receiverClass: Class<out BroadcastReceiver?>,
        goalId: Int,
        notifyDate: Date // date is NOT allow null
    ) {
        // Cancelling also disables the receiver, which is re-enabled below before the alarm is
        // set, so this order has to stay.
        cancelReceiverAlarm(context,receiverClass,goalId)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        val currentDate = Calendar.getInstance()
        val dateToNotify = Calendar.getInstance()
        // The comparison is strictly later than now, so a notifyDate equal to the current
        // millisecond takes the ten-second path.
        if (notifyDate.time > currentDate.time.time) {
            dateToNotify.time = notifyDate
        } else {
            dateToNotify.add(Calendar.SECOND, 10)
            Log.d(TAG, "Date to notify is lesser than now, this milestone notification will be set to NOW.")
        }
        // The six-argument Calendar.set keeps year through minute and sets the seconds to 0,
        // leaving milliseconds as they were; a time of 18:05:40.250 becomes 18:05:00.250.
        dateToNotify[dateToNotify.get(Calendar.YEAR), dateToNotify.get(Calendar.MONTH), dateToNotify.get(
            Calendar.DATE), dateToNotify.get(Calendar.HOUR_OF_DAY), dateToNotify.get(Calendar.MINUTE)] = 0

        val newMilestoneNotificationButtonReceiver = ComponentName(context, receiverClass)
        val pm: PackageManager = context.packageManager
        pm.setComponentEnabledSetting(
            newMilestoneNotificationButtonReceiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP)
        val intent = Intent(context, receiverClass)
        // The goal id reaches the receiver as the KEY_GOAL_ID extra. Request code 300 + goalId
        // gives each goal its own PendingIntent, so alarms for different goals don't replace each
        // other.
        intent.putExtra(KEY_GOAL_ID, goalId)
        val pendingIntent:PendingIntent = PendingIntent.getBroadcast(
            context, MILESTONE_NOTIFICATION_REQUEST_CODE+goalId, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // set() is a one-shot, inexact alarm; RTC_WAKEUP uses wall-clock time and wakes the
        // device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, dateToNotify.timeInMillis, pendingIntent)
        Log.e(TAG, "MilestoneNotification #2 set ${sdf.format(dateToNotify.time)}.")
    }

    /**
     * Schedules the new-version broadcast at the current time, so it is delivered right away.
     * goalId 0 only fills cancelReceiverAlarm's parameter.
     */
    fun scheduleNewVersionNotification(
        context: Context, receiverClass: Class<out BroadcastReceiver?>
    ) {
        val goalId = 0
        cancelReceiverAlarm(context,receiverClass,goalId)
        val calendarToNotify = Calendar.getInstance()

        val newVersionNotificationButtonReceiver = ComponentName(context, receiverClass)
        val pm: PackageManager = context.packageManager
        pm.setComponentEnabledSetting(
            newVersionNotificationButtonReceiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP)
        val intent = Intent(context, receiverClass)
        val pendingIntent:PendingIntent = PendingIntent.getBroadcast(
            context, NEW_VERSION_NOTIFICATION_REQUEST_CODE, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // A trigger time at or before now fires as soon as the system can deliver it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendarToNotify.timeInMillis + 0, pendingIntent)

        Log.e(TAG, "NewVersionNotification #3 set.")
    }

    /**
     * Schedules the next daily progress alarm at the hour stored in the default preferences. It is
     * later today if that hour has not begun and nothing was shown today, and tomorrow otherwise.
     */
    fun scheduleProgressNotification(
        context: Context, receiverClass: Class<out BroadcastReceiver?>
    ) {
        val goalId = 0
        cancelReceiverAlarm(context,receiverClass,goalId)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        var notificationAlreadyShowedToday = false
        // Only the progress receiver class gets the already-shown check; any other class goes
        // straight to the hour comparison.
        if (receiverClass == ProgressNotificationReceiver::class.java) {
            val sharedPref = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
            val lastNotificationString = sharedPref.getString(LAST_PROGRESS_NOTIFICATION_SHOWN, null)
            if (lastNotificationString != null) {
                val today = Calendar.getInstance()
                today[Calendar.HOUR_OF_DAY] = 0
                today[Calendar.MINUTE] = 0
                today[Calendar.SECOND] = 0
                today[Calendar.MILLISECOND] = 0
                // parse throws ParseException if the stored text doesn't follow the sdf pattern,
                // so the value must be written in exactly that form.
                val lastNotification = sdf.parse(lastNotificationString)
                // The gap is truncated to whole days, so it can't tell yesterday evening from
                // today; a last-shown time at or after today's midnight counts as already shown.
                val elapsedDays = TimeUnit.DAYS.convert(
                    today.time.time - lastNotification!!.time,
                    TimeUnit.MILLISECONDS).toInt()
                // Last shown at 08:00 today: midnight minus that time is negative, truncates to 0
                // days, and 08:00 is not before midnight, so the flag is set. Last shown at 20:00
                // yesterday also gives 0 days, but it is before midnight, so the flag stays false.
                if (elapsedDays < 1 && !lastNotification.before(today.time)) {
                    notificationAlreadyShowedToday = true
                }
            }
        }
        val calendarToNotify = Calendar.getInstance()
        // The hour is read from the default SharedPreferences, not DWS_PREFS, and defaults to
        // 10:00 when unset. Only the text before the first colon is used, so 10:45 schedules at
        // 10:00; a non-number there makes toInt throw NumberFormatException.
        val hourField: String? = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(context.getString(R.string.pref_show_daily_notification_alarm_at_id), "10:00")
        val hour: Int = hourField!!.split(":").toTypedArray()[0].toInt()

        // With hour 10: at 09:15, with nothing shown today, the alarm is today at 10:00. At 10:00
        // or later, or once a notification was shown today, it moves to tomorrow at 10:00.
        if (calendarToNotify[Calendar.HOUR_OF_DAY] >= hour || notificationAlreadyShowedToday) {
            calendarToNotify.add(Calendar.DATE, 1) // + 1 day
        }
        // Sets the chosen hour with minute 0 and second 0 on the selected day; milliseconds stay
        // as they were in the current time.
        calendarToNotify[calendarToNotify[Calendar.YEAR], calendarToNotify[Calendar.MONTH], calendarToNotify[Calendar.DATE], hour, 0] =
            0
        val newProgressNotificationButtonReceiver = ComponentName(context, receiverClass)
        val pm: PackageManager = context.packageManager
        pm.setComponentEnabledSetting(
            newProgressNotificationButtonReceiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        val intent = Intent(context, receiverClass)

        // Always uses request code 101, so each call replaces the single progress alarm rather
        // than adding another.
        val pendingIntent:PendingIntent = PendingIntent.getBroadcast(
            context, PROGRESS_NOTIFICATION_REQUEST_CODE, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendarToNotify.timeInMillis, pendingIntent)
        Log.e(TAG, "ProgressNotification #2 set ${sdf.format(calendarToNotify.time)}.")
    }

    /**
     * Posts a high-importance notification for one goal; tapping it opens intentClass with the
     * goal id. level picks the large icon through AppLog.levelIconRes.
     */
    fun showMilestoneNotification(
        context: Context,
        intentClass: Class<out Activity>,
        title: String,
        shortText: String,
        goalId: Int,
        level: Int,
    ) {
        val soundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationIntent = Intent(context, intentClass)
        notificationIntent.putExtra(KEY_FROM_NOTIFICATION, true)
        notificationIntent.putExtra(KEY_GOAL_ID, goalId)
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

        // TaskStackBuilder puts the activity's declared parents beneath it, so Back leads through
        // them. The request code 300 + goalId keeps one PendingIntent per goal, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one for that goal.
        val returnIntent = TaskStackBuilder.create(context).run {
            addParentStack(intentClass)
            addNextIntent(notificationIntent)
            getPendingIntent(
                MILESTONE_NOTIFICATION_REQUEST_CODE + goalId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID_PROGRESS)
        // Channels exist only from Android O. This channel shares CHANNEL_ID_PROGRESS with the
        // progress notification, and creating an existing channel again does not change its
        // importance, so only the first creation's importance applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(CHANNEL_ID_PROGRESS, CHANNEL_NAME_MILESTONE, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)
        bigTextStyle.bigText(shortText)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(shortText)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(soundUri)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_transparent)
        // getDrawable returns null for a missing resource, and the !! below then throws
        // NullPointerException.
        var icon: Drawable? = AppCompatResources.getDrawable(context, AppLog.levelIconRes(level))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            icon = DrawableCompat.wrap(icon!!).mutate()
        }
        // The drawable is drawn into a bitmap at its intrinsic size, because setLargeIcon is given
        // a Bitmap here. A drawable with no intrinsic size reports -1, and createBitmap then
        // throws IllegalArgumentException.
        val iconBitmap = Bitmap.createBitmap(icon!!.intrinsicWidth, icon.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(iconBitmap)
        icon.setBounds(0, 0, canvas.width, canvas.height)
        icon.draw(canvas)
        notificationBuilder.setLargeIcon(iconBitmap)
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        notificationBuilder.setContentIntent(returnIntent)
        notificationBuilder.setStyle(bigTextStyle)
        val notification = notificationBuilder.build()
        // The notification id equals the PendingIntent request code, so a repeat for the same goal
        // replaces that goal's earlier notification while different goals sit side by side.
        notificationManager.notify(MILESTONE_NOTIFICATION_REQUEST_CODE + goalId, notification)
    }

    /**
     * Built the same way as the milestone notification, but with a fixed icon and its own channel.
     * With id 102, at most one new-version notification is shown at a time, and each call replaces
     * it.
     */
    fun showNewVersionNotification(
        context: Context,
        intentClass: Class<out Activity?>,
        title: String,
        shortText: String,
    ) {
        val soundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationIntent = Intent(context, intentClass)
        notificationIntent.putExtra(KEY_FROM_NOTIFICATION, true)
        // Unlike the milestone intent, only CLEAR_TOP is set here and no goal id is attached.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        val returnIntent :PendingIntent = TaskStackBuilder.create(context).run {
            addParentStack(intentClass)
            addNextIntent(notificationIntent)
            getPendingIntent(
                NEW_VERSION_NOTIFICATION_REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID_NEW_VERSION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(CHANNEL_ID_NEW_VERSION, CHANNEL_NAME_NEW_VERSION, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)
        bigTextStyle.bigText(shortText)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(shortText)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(soundUri)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_transparent)
        var icon: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_new)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            icon = DrawableCompat.wrap(icon!!).mutate()
        }
        val iconBitmap = Bitmap.createBitmap(icon!!.intrinsicWidth, icon.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(iconBitmap)
        icon.setBounds(0, 0, canvas.width, canvas.height)
        icon.draw(canvas)
        notificationBuilder.setLargeIcon(iconBitmap)
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        notificationBuilder.setContentIntent(returnIntent)
        notificationBuilder.setStyle(bigTextStyle)
        val notification = notificationBuilder.build()
        notificationManager.notify(NEW_VERSION_NOTIFICATION_REQUEST_CODE, notification)
    }

    /**
     * Posts a single messaging-style notification with one message per item; an empty list only
     * writes a log line.
     */
    fun showProgressNotification(
        context: Context,
        intentClass: Class<out Activity?>,
        lstNotificationGoals: List<NotificationItem>,
        shortContentTitle: String,
    ) {
        Log.d(TAG, "showProgressNotification called.")
        if (lstNotificationGoals.isNotEmpty()) {
            val soundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationIntent = Intent(context, intentClass)
            notificationIntent.putExtra(KEY_FROM_NOTIFICATION, true)
            notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            val returnIntent :PendingIntent = TaskStackBuilder.create(context).run {
                addParentStack(intentClass)
                addNextIntent(notificationIntent)
                getPendingIntent(
                    PROGRESS_NOTIFICATION_REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID_PROGRESS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel(CHANNEL_ID_PROGRESS, CHANNEL_NAME_PROGRESS , importance)
                notificationManager.createNotificationChannel(notificationChannel)
            }

            val personBuilder = Person.Builder()
            personBuilder.setName(shortContentTitle)
            val newPerson = personBuilder.build()
            // The style's user is a Person named with the title, and each item becomes a message
            // from its own bot sender.
            val messagingStyle = NotificationCompat.MessagingStyle(newPerson)
            var characterCount = 0
            // Items are added in reverse list order. Each one is stamped with the current time, so
            // all messages carry nearly the same timestamp.
            for (item in lstNotificationGoals.reversed()) {
                val messageText = item.message
                val timeOfItem = Date().time
                val senderBuilder = Person.Builder()
                senderBuilder.setName(item.name)
                // The item's id, as text, is the sender key, which identifies the sender apart
                // from its display name.
                senderBuilder.setKey(item.id.toString())
                senderBuilder.setIcon(IconCompat.createWithResource(context, item.icon))
                senderBuilder.setBot(true)
                senderBuilder.setImportant(true)
                val sender = senderBuilder.build()
                val message = NotificationCompat.MessagingStyle.Message(messageText, timeOfItem, sender)
                messagingStyle.addMessage(message)
                // characterCount is used only for the log line below.
                characterCount += item.name.length + item.message.length
            }
            // Marks the style as a group conversation, since the messages come from several
            // senders.
            messagingStyle.setGroupConversation(true)
            Log.d(TAG, ">>>>>>>>>>>>>>>>>>> Show notification containing $characterCount characters.")

            notificationBuilder.setContentTitle(shortContentTitle)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setSound(soundUri)
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_transparent)
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            notificationBuilder.setContentIntent(returnIntent)
            notificationBuilder.setStyle(messagingStyle)
            val notification = notificationBuilder.build()
            // Id 101 means each call replaces the previous progress notification.
            notificationManager.notify(PROGRESS_NOTIFICATION_REQUEST_CODE, notification)
        } else {
            Log.d(TAG, "(showNotification) lstNotificationGoals.size == 0. No notification needed.")
        }
    }
}
