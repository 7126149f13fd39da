/*
 * Executes one deferred action on its payload, chosen by the integer kind when the runnable runs.
 * Kind 0 forwards a query to a callback. Kind 3 measures a crash-report folder on disk and may
 * schedule a nightly alarm broadcast. Kind 4 shows a long toast on the current activity, and every
 * other kind resets form fields on a StartActivity. Each branch casts the payload unchecked, so
 * the creator must pair each kind with the matching payload type or run throws ClassCastException.
 */
package app.background

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.Toast
import app.reflection.CrashReporter
import app.toast.ToastRunnable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Stack
import tech.torbevik.dws.R
import tech.torbevik.dws.app.Application
import tech.torbevik.dws.app.architecture.ui.SplashActivity
import tech.torbevik.dws.app.architecture.ui.StartActivity
import tech.torbevik.dws.app.receivers.AppOptimizationReceiver
import tech.torbevik.dws.app.services.AppOptimizationService

/**
 * Runs one of several deferred actions, selected by [kind], on [payload].
 */
class TaskRunner(
    val payload: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Hands the stored SQL and bind arguments straight to the callback, on whatever
                // thread runs this runnable.
                val queryCallbackArgs = payload as QueryCallbackArgs
                queryCallbackArgs.callback.onQuery(queryCallbackArgs.sql, queryCallbackArgs.bindArgs)
            }

            3 -> {
                val splashActivity = payload as SplashActivity
                try {
                    val crashlyticsFolder = File(
                        splashActivity.applicationContext.applicationInfo.dataDir +
                            "/files/.com.google.firebase.crashlytics/"
                    )
                    // Walks the folder tree with an explicit stack instead of recursion and sums
                    // file lengths in bytes; subdirectories are pushed and measured on a later
                    // pass.
                    val directories = Stack<File>()
                    directories.clear()
                    directories.push(crashlyticsFolder)
                    var folderSize = 0L
                    while (!directories.empty()) {
                        val file = directories.pop()
                        // listFiles returns null for a missing or unreadable folder, and orEmpty
                        // turns that into zero children, so a folder that does not exist gives a
                        // size of 0 and takes the OK log branch.
                        val files = file.listFiles()
                        for (child in files.orEmpty()) {
                            if (child.isDirectory) {
                                directories.push(child)
                                continue
                            }
                            folderSize += child.length()
                        }
                    }
                    // Above ~50 MB, schedule the optimization receiver unless its service already runs.
                    if (folderSize > 50000000L) {
                        // Matches the class names of running services against
                        // AppOptimizationService; a match means the optimization is already under
                        // way and nothing is scheduled.
                        val runningService = (splashActivity.applicationContext.getSystemService(
                            Context.ACTIVITY_SERVICE
                        ) as ActivityManager).getRunningServices(
                            Integer.MAX_VALUE
                        ).any { it.service.className == AppOptimizationService::class.java.name }
                        if (!runningService) {
                            val receiver =
                                ComponentName(
                                    splashActivity.applicationContext,
                                    AppOptimizationReceiver::class.java
                                )
                            // Enables the receiver component at runtime so the alarm broadcast can
                            // reach it; DONT_KILL_APP keeps the current process alive during the
                            // change.
                            splashActivity.applicationContext.packageManager.setComponentEnabledSetting(
                                receiver,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP
                            )
                            val intent =
                                Intent(
                                    splashActivity.applicationContext,
                                    AppOptimizationReceiver::class.java
                                )

                            // Request code 0 with the same explicit intent gives back the same
                            // PendingIntent on each call, so a later schedule replaces the earlier
                            // alarm instead of adding a second one. From Android 12 a mutability
                            // flag is required, hence FLAG_IMMUTABLE there.
                            val pendingIntent =
                                PendingIntent.getBroadcast(
                                    splashActivity.applicationContext,
                                    0,
                                    intent,
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                                )

                            val alarmManager =
                                splashActivity.applicationContext.getSystemService(
                                    Context.ALARM_SERVICE
                                ) as AlarmManager
                            // Targets 02:00 of the current day, while seconds and milliseconds
                            // keep their current values. A time already past moves to the next
                            // day, so the alarm fires at night.
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = System.currentTimeMillis()
                            calendar[Calendar.HOUR_OF_DAY] = 2
                            calendar[Calendar.MINUTE] = 0
                            // For example, at 14:30:12 the calendar becomes 02:00:12 today, which
                            // is already past, so it moves to 02:00:12 tomorrow; at 01:10 it stays
                            // at 02:00 today.
                            if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DATE, 1)
                            // The index-set operator calls AlarmManager.set with a wall-clock
                            // alarm that wakes the device; the system may deliver it inexactly.
                            alarmManager[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] =
                                pendingIntent
                            Log.e(
                                "SplashActivity",
                                "AppOptimizationService scheduled to: " + SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss.SSS",
                                    Locale.getDefault()
                                ).format(
                                    calendar.time
                                ) + "."
                            )
                        } else {
                            Log.d(
                                "SplashActivity",
                                "AppOptimizationService is already running..."
                            )
                        }
                    } else {
                        Log.d(
                            "SplashActivity",
                            "Crashlytics folder size is OK! Crashlytics folder size = $folderSize"
                        )
                    }
                } catch (e: Exception) {
                    // Any failure while measuring or scheduling, such as a security exception, is
                    // wrapped and reported instead of rethrown, so the caller carries on.
                    CrashReporter.reporter.reportException(Exception("Error checking crashlytics folder size", e))
                }
            }

            4 -> {
                val text = payload as String
                val activity = Application.currentActivity
                // The text is dropped silently when no activity is tracked or the current one is
                // finishing.
                if (activity != null && !activity.isFinishing()) {
                    try {
                        // runOnUiThread posts the toast to the main thread, or runs it at once if
                        // already there, so kind 4 may run from any thread; errors are only
                        // logged.
                        activity.runOnUiThread(ToastRunnable(activity, text, Toast.LENGTH_LONG))
                    } catch (e: Exception) {
                        Log.e("Toaster", "Error to show toast in main thread (#2): ${e.message}", e)
                    }
                }
            }

            else -> {
                // Every kind other than 0, 3 and 4, including 1 and 2, lands here. This branch
                // changes views, so for this kind the runnable must run on the main thread.
                val activity = payload as StartActivity
                val content = activity.binding.content
                content.radioGroup.check(content.defaultOption.id)
                activity.binding.content.goalHintText.text =
                    activity.resources.getString(R.string.write_your_goal_below_avoid)
                activity.binding.content.daysInput.hint =
                    activity.resources.getString(R.string.days_without)
            }
        }
    }
}
