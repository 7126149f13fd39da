/*
 * Logs a Firebase Analytics event, at most once per install, when the app's notifications are
 * turned off and the install is at least seven days old. The install time is read from the package
 * manager and set to -1 when it is too recent or can't be read, and that value gates the rest. A
 * DWS_PREFS flag marks the research as done. The flag is written whenever the check runs on an old
 * enough install, whether or not notifications were off, so later calls stop early.
 */
package app.diagnostics

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import app.util.enums.AppLog
import app.reflection.CrashReporter
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object ResearchNotifier {
    val instance get() = this

    @JvmField
    var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Logs the notifications-off research event to Firebase Analytics once,
     * for installs that are at least seven days old.
     * @param context
     */
    @JvmStatic
    fun performNotificationOffResearch(context: Context) {
        var date: Long = -1
        try {
            date = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime
            // Integer division by 86,400,000 ms gives whole days, so an install 6 days and 23
            // hours old yields 6. That is below 7, so date becomes -1 and nothing is logged.
            if ((Calendar.getInstance().getTimeInMillis() - date) / (1000 * 60 * 60 * 24) < 7) {
                date = -1
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val dateInstall = date
        if (dateInstall > 0) {
            try {
                if (!context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE).getBoolean("RESEARCH_NOTIFICATIONS_OFF_DONE", false)) {
                    val notificationManager = NotificationManagerCompat.from(context)
                    if (!notificationManager.areNotificationsEnabled()) {
                        var idDate = "iDate:" + dateFormat.format(Date(dateInstall))

                        // Log event for notifications off on Google Analytics platform
                        try {
                            // Test Lab devices, where this setting reads "true", skip logging but
                            // still get the done flag set below.
                            if ("true" != Settings.System.getString(context.contentResolver, "firebase.test.lab")) {
                                val bundle = Bundle()
                                bundle.putString(FirebaseAnalytics.Param.TERM, idDate)
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ResearchNotificationsOFF_01")
                                val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val sp: SharedPreferences = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = sp.edit()
                    editor.putBoolean("RESEARCH_NOTIFICATIONS_OFF_DONE", true)
                    editor.commit()
                }
            } catch (e: Exception) {
                AppLog.report("Error on performNotificationOffResearch method.", e, CrashReporter.reporter)
            }
        }
    }
}
