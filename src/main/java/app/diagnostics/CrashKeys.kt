/*
 * Attaches user and installation details to Crashlytics as custom keys so that crash reports carry
 * them. Both methods do nothing when the system setting firebase.test.lab reads "true", and they
 * print any exception instead of letting it escape. setInstallCrashKeys saves a first-login
 * timestamp in DWS_PREFS the first time it runs, so later calls report that same stored value.
 */
package app.diagnostics

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.text.TextUtils
import app.reflection.CrashReporter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object CrashKeys {
    @JvmStatic
    fun setUserCrashKeys(context: Context, userId: String, userName: String) {
        // Any value other than "true", including null when the setting is absent, lets the keys be
        // set.
        if ("true" != Settings.System.getString(context.contentResolver, "firebase.test.lab")) {
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("USER_ID", userId)
                FirebaseCrashlytics.getInstance().setCustomKey("USER_NAME", userName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    @JvmStatic
    fun setInstallCrashKeys(context: Context) {
        if ("true" != Settings.System.getString(context.contentResolver, "firebase.test.lab")) {
            try {
                // Start Crash Keys (Installation)
                val s = "yyyy-MM-dd HH:mm:ss.SSS"
                val sdf = SimpleDateFormat(s)

                // Save first login (if necessary)
                var loginDate = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE).getString("FIRST_LOGIN_DATE", null)
                // The current time is formatted and saved only when no FIRST_LOGIN_DATE is stored
                // yet (null or empty), and commit writes it synchronously before the key is set.
                if (TextUtils.isEmpty(loginDate)) {
                    loginDate = sdf.format(Calendar.getInstance().time)
                    val sp: SharedPreferences = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = sp.edit()
                    editor.putString("FIRST_LOGIN_DATE", loginDate)
                    editor.commit()
                }
                FirebaseCrashlytics.getInstance().setCustomKey("FIRST_LOGIN_DATE", loginDate!!)

                // Save installation date
                val installDate = sdf.format(Date(context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime))
                // The install date comes from the package's firstInstallTime in milliseconds,
                // formatted with the same pattern as the first-login date.
                if (!TextUtils.isEmpty(installDate)) {
                    FirebaseCrashlytics.getInstance().setCustomKey("INSTALLATION_DATE", installDate)
                }

                // Save pro
                FirebaseCrashlytics.getInstance().setCustomKey("PRO", CrashReporter.debugMode)
                // PRO_FLAVOR is always reported as false.
                FirebaseCrashlytics.getInstance().setCustomKey("PRO_FLAVOR", false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
