/*
 * Keeps widgets refreshed in one of two modes and reports exceptions to Firebase Crashlytics with
 * recent logcat lines attached. A stored preference picks the widget mode. One mode uses a
 * one-shot alarm that fires an enabled broadcast receiver, and the other runs a background service
 * with the receiver disabled. reportException captures logcat through recordLogcat before it
 * records the throwable. Both read logging settings held in the companion object, which all
 * instances share. Those settings default to skipping, so nothing reaches Crashlytics until
 * installLogcatHandler is called with skipLogcat = false. The companion also applies a chosen
 * locale and wraps Kotlin Intrinsics helpers for callers.
 */
package app.reflection

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.util.Log
import app.crash.LogcatUncaughtHandler
import app.notifications.NotificationScheduler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.internal.Intrinsics
import tech.torbevik.dws.app.receivers.WidgetsUpdateReceiver
import tech.torbevik.dws.app.services.WidgetUpdateBgWorkService

class CrashReporter {

    /**
     * Returns at once unless a widget is enabled. WIDGET_UPDATE_MODE 1, which is also the default
     * when the preference is unset, selects the alarm path and any other value selects the service
     * path. callNowToo only has an effect on the alarm path.
     */
    fun scheduleWidgetUpdates(ctx: Context, callNowToo: Boolean = false) {
        if (!isAnyWidgetEnabled(ctx))
            return
        val updateMode = ctx.getSharedPreferences(
            "DWS_PREFS",
            Context.MODE_PRIVATE
        )
            .getInt("WIDGET_UPDATE_MODE", 1)

        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there; older versions use FLAG_UPDATE_CURRENT.
        val piFlags =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_IMMUTABLE

        if (updateMode == 1) {
            //Silent Mode
            //Stop WidgetUpdateBgWorkService
            val manager: ActivityManager =
                ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var serviceIsRunning = false
            // getRunningServices is only scanned for this app's own service class, so a result
            // limited to the caller's services is enough.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (WidgetUpdateBgWorkService::class.java.name == service.service.className) {
                    serviceIsRunning = true
                    break
                }
            }
            if (serviceIsRunning) {
                Log.d(
                    "WidUpdScheduler",
                    "WidgetUpdateBgWorkService will be stopped now."
                )
                ctx.stopService(
                    Intent(
                        ctx,
                        WidgetUpdateBgWorkService::class.java
                    )
                )
            }
            Log.d("WidUpdScheduler", "SilentModeAlarm will be started now.")
            //Enable Broadcast receiver
            ctx.packageManager.setComponentEnabledSetting(
                ComponentName(ctx, WidgetsUpdateReceiver::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )

            val intent = Intent(ctx, WidgetsUpdateReceiver::class.java)
            intent.action = "tech.torbevik.dws.intent.action.WIDGETS_UPDATE"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The identifier takes part in Intent.filterEquals, so both branches set the same
                // value to produce a matching PendingIntent.
                intent.identifier = "WidgetsUpdateReceiver"
            }
            // Request code 103 together with the same component, action and identifier yields the
            // same PendingIntent in both branches, which lets the other branch cancel this alarm.
            val pi = PendingIntent.getBroadcast(
                ctx,
                103,
                intent,
                piFlags
            )

            //Disable Alarm
            val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Clears any earlier alarm for this PendingIntent so that only one is pending.
            alarmManager.cancel(pi)

            //Enable Alarm
            val triggerAtMillis = System.currentTimeMillis() + 100000
            // A single wake-up alarm 100000 ms (100 s) from now, not a repeating one.
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                pi
            )
            Log.e("WidUpdScheduler", "SilentModeAlarm: Alarm scheduled.")

            if (callNowToo) {
                // Triggers the receiver immediately as well as in 100 s.
                ctx.sendBroadcast(intent)
                Log.e("WidUpdScheduler", "SilentModeAlarm callNowToo = true: Broadcast sent.")
            }
        } else {
            //Not Silent Mode
            //Disable Broadcast receiver
            val pckMngr = ctx.packageManager
            val componentName = ComponentName(ctx, WidgetsUpdateReceiver::class.java)
            // Disabling the receiver stops it from handling broadcasts while the service does the
            // updates.
            pckMngr.setComponentEnabledSetting(
                componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            //disable Alarm
            val intent1 = Intent(ctx, WidgetsUpdateReceiver::class.java)
            // The same action as the scheduled intent, so the cancel below matches its PendingIntent.
            intent1.action = "tech.torbevik.dws.intent.action.WIDGETS_UPDATE"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent1.identifier = "WidgetsUpdateReceiver"
            }
            val pi1 = PendingIntent.getBroadcast(
                ctx,
                103,
                intent1,
                piFlags
            )
            val alarmManager1 = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager1.cancel(pi1)
            // Cancelling the PendingIntent itself, and not just the alarm, makes a later
            // getBroadcast create a fresh one.
            pi1.cancel()
            Log.e("WidUpdScheduler", "SilentModeAlarm: Alarm cancelled.")

            //Start WidgetUpdateBgWorkService
            val manager1: ActivityManager =
                ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var serviceIsRunning1 = false
            for (service in manager1.getRunningServices(Integer.MAX_VALUE)) {
                if (WidgetUpdateBgWorkService::class.java.name == service.service.className) {
                    serviceIsRunning1 = true
                    break
                }
            }
            if (!serviceIsRunning1) {
                //Start the service
                Log.d(
                    "WidUpdScheduler",
                    "WidgetUpdateBgWorkService will be started now."
                )
                try {
                    val workIntent = Intent(ctx, WidgetUpdateBgWorkService::class.java)
                    // From Android O, a service started from the background must be started as a
                    // foreground service.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ctx.startForegroundService(workIntent)
                    } else {
                        ctx.startService(workIntent)
                    }
                } catch (ex: Exception) {
                    // From Android 12, starting a foreground service from the background can
                    // throw. There the failure is sent to Crashlytics and execution continues,
                    // while older versions rethrow it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        reporter.reportException(Exception("Error calling setBGWorkService > WidgetUpdateBgWorkService.startService. VERSION.SDK_INT = ${Build.VERSION.SDK_INT}", ex))
                    } else {
                        throw ex
                    }
                }
            } else {
                Log.d(
                    "WidUpdScheduler",
                    "WidgetUpdateBgWorkService is already running..."
                )
            }
        }
    }

    /**
     * True when any of the preferences with ids 30 to 33 is true, each defaulting to false; the
     * check stops at the first true one.
     */
    fun isAnyWidgetEnabled(context: Context): Boolean = with(NotificationScheduler()) {
        getBooleanPrefById(context, 30, false) ||
                getBooleanPrefById(context, 31, false) ||
                getBooleanPrefById(context, 32, false) ||
                getBooleanPrefById(context, 33, false)
    }

    fun recordLogcat() {
        if (skipLogcat)
            return
        try {
            // Dumps the last logLineCount lines in threadtime format and exits, rather than
            // following the log.
            val cmd = "logcat -t $logLineCount -v threadtime"
            // Each filter becomes one regex alternative. For example, filters ["A","B"] fold to
            // ".*A[\s]*:.*|.*B[\s]*:.*|", and the trailing "|" is then cut off. Filter text goes
            // in unescaped, so regex characters in a filter keep their regex meaning. A null or
            // empty list gives "", which turns filtering off.
            val removeRegex = logFilters?.run {
                if (size > 0)
                    this.fold("") { regexString, temp ->
                        "$regexString.*$temp[\\s]*:.*|"
                    }.run {
                        substring(0, length - 1)
                    }
                else
                    ""
            } ?: ""
            val process = Runtime.getRuntime().exec(cmd)
            val bufferedReader = BufferedReader(
                InputStreamReader(process.inputStream)
            )
            while (true) {
                val line = bufferedReader.readLine() ?: break
                // Lines starting with "-", such as logcat's buffer separator lines, bypass the
                // filter and are always kept.
                if (removeRegex != "" && !line.startsWith("-")) {
                    val pattern = Pattern.compile(removeRegex)
                    val match = pattern.matcher(line)
                    // only lines matching the filter are kept
                    if (!match.matches())
                        continue
                }
                // Each kept line goes into the Crashlytics custom log with a "|| " prefix, so it
                // travels with the next recorded exception.
                FirebaseCrashlytics.getInstance().log("|| $line")
            }
            bufferedReader.close()
            process.destroy()
        } catch (e: Throwable) {
            // Any failure while reading the log, including a failed exec, leaves a placeholder
            // line; because nothing is thrown, reportException still records the exception.
            FirebaseCrashlytics.getInstance().log("(No log available, an error occurred while getting it)")
        }
    }

    /** Same as reportException. */
    fun recordException(throwable: Throwable) = reportException(throwable)

    /**
     * With skipLogcat set, which it is until installLogcatHandler enables reporting, the exception
     * is only written to Logcat and nothing goes to Crashlytics.
     */
    fun reportException(throwable: Throwable) {
        if (skipLogcat) {
            Log.e("LogcatReporter", "Error in a debug or device test.", throwable)
            return
        }
        try {
            // The logcat lines are logged first so that they attach to the exception recorded
            // next.
            recordLogcat()
            FirebaseCrashlytics.getInstance().recordException(throwable)
        } catch (e: Throwable) {
            Log.e("LogcatReporter", "Error on reportExceptionWithLogcat method.", e)
        }
    }

    companion object {

        /**
         * These settings are shared by every instance and are written only by
         * installLogcatHandler.
         */
        private var skipLogcat = true
        private var logLineCount = 0
        private var logFilters: ArrayList<String>? = null

        @JvmField
        val defaultInstance: CrashReporter = CrashReporter()
        /**
         * A separate instance from defaultInstance; both behave identically because all their
         * state lives in the companion.
         */
        @JvmField
        val reporter: CrashReporter = CrashReporter()

        var locale: Locale? = null
            set(value) {
                field = value
                // Also replaces the JVM-wide default locale; assigning null makes
                // Locale.setDefault throw NullPointerException.
                Locale.setDefault(value)
            }
        @JvmField
        var debugMode: Boolean = false

        // Kotlin's null-check and string helpers under the names the Java callers use.
        @JvmStatic
        fun checkNotNullParameter(value: Any?, name: String) = Intrinsics.checkNotNullParameter(value, name)

        @JvmStatic
        fun checkNotNullExpressionValue(value: Any?, expression: String) =
            Intrinsics.checkNotNullExpressionValue(value, expression)

        @JvmStatic
        fun checkNotNullNamed(value: Any?, expression: String) = Intrinsics.checkNotNullExpressionValue(value, expression)

        @JvmStatic
        fun checkNotNull(value: Any?) = Intrinsics.checkNotNull(value)

        @JvmStatic
        fun throwUninitializedProperty(name: String) = Intrinsics.throwUninitializedPropertyAccessException(name)

        /**
         * Null-safe equality: two nulls are equal, and otherwise first.equals(second) decides.
         */
        @JvmStatic
        fun areEqual(first: Any?, second: Any?) = Intrinsics.areEqual(first, second)

        /**
         * A null first operand is rendered as the text "null" before second is appended.
         */
        @JvmStatic
        fun concatToString(first: String?, second: Any?) = Intrinsics.stringPlus(first, second)

        @JvmStatic
        fun concat(first: String?, second: Any?) = Intrinsics.stringPlus(first, second)

        /**
         * Filters and line count are stored even when skipping. When skipLogcat is true the method
         * returns before any handler is installed. Otherwise the previous default handler is
         * passed into LogcatUncaughtHandler, and each further call wraps the current handler
         * again.
         */
        @JvmStatic
        fun installLogcatHandler(
            skipLogcat: Boolean = false,
            logLineCount: Int = 3000,
            limit: Int = 1500,
            filters: ArrayList<String> = ArrayList()
        ) {

            CrashReporter.logFilters = filters

            CrashReporter.logLineCount = logLineCount
            CrashReporter.skipLogcat = skipLogcat
            if (skipLogcat)
                return
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(
                LogcatUncaughtHandler(
                    limit,
                    defaultUncaughtExceptionHandler
                )
            )
            Log.i("LogcatReporter", "LogcatReporter has been installed")
        }

        @JvmStatic
        fun isTestLab(context: Context): Boolean {
            // The constant is compared first, so a missing (null) setting simply yields false.
            return "true" == Settings.System.getString(
                context.contentResolver, "firebase.test.lab"
            )
        }

        fun applyLocale(app: Application, newConfig: Configuration) {
            // Does nothing until locale is set. It copies newConfig so the caller's configuration
            // is not modified, then applies the copy to the base context's resources.
            locale?.let { newLocale ->
                Configuration(newConfig).apply { setLocale(newLocale) }.let {
                    app.baseContext.resources.run {
                        updateConfiguration(it, displayMetrics)
                    }
                }
            }
        }
    }
}
