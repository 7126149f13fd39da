/*
 * Runs process-wide startup: it warms and caches a Flutter engine, applies a chosen app language,
 * sets up crash and analytics reporting, records locale and country preferences, resets goal
 * reminder dates, decides whether to schedule a new-version notification and schedules progress
 * and widget updates. Most steps read or write preferences through NotificationScheduler by
 * numeric id, and later steps depend on values written earlier in the same onCreate. The companion
 * object holds the cached engine and the widget and screen receivers, which onCreate registers
 * near its end.
 */
package tech.torbevik.dws.app

import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import androidx.preference.PreferenceManager
import base.BaseApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.diagnostics.CrashKeys
import app.diagnostics.ResearchNotifier
import io.flutter.embedding.engine.FlutterEngine
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import messaging.FcmRegistrar
import app.notifications.NotificationScheduler
import io.flutter.embedding.engine.dart.DartExecutor
import app.reflection.CrashReporter
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget2
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget3
import tech.torbevik.dws.app.architecture.ui.widgets.GoalWidget4
import tech.torbevik.dws.app.receivers.NewVersionNotificationReceiver
import tech.torbevik.dws.app.receivers.ProgressNotificationReceiver
import tech.torbevik.dws.app.receivers.ScreenStateReceiver
import tech.torbevik.dws.app.services.WidgetUpdateJobIntentService
import androidx.appcompat.app.AppCompatDelegate

/**
 * The platform creates this class once per process, before any activity, so every step in onCreate
 * runs on each cold start.
 */
class Application : BaseApplication() {
    init {
        // reading the delegate's static state makes sure the class is initialised
        AppCompatDelegate.getDefaultNightMode()
        // Turns on compat vector drawable loading from resources for the whole process before any
        // UI inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    @SuppressLint("HardwareIds", "SimpleDateFormat")
    override fun onCreate() {
        super.onCreate()

        // The engine is started first so the Dart entrypoint is already running when a Flutter
        // screen fetches it from the cache.
        initFlutterEngine(this)

        // Configuration.locales exists only from Android N, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val l = resources.configuration.locales[0]
            // All three Norwegian language codes are mapped to a single "nb" locale, so for
            // example "nn" is shown with nb resources.
            if (l.language == "no" || l.language == "nb" || l.language == "nn") {
                CrashReporter.locale = Locale("nb")
                CrashReporter.applyLocale(
                    this,
                    resources.configuration
                )
            }
        }

        // This scheduler instance is reused for the preference reads and writes further down; the
        // one created inside the try block below only shadows it there.
        val not = NotificationScheduler()
        // app language
        val setLanguageAutomatically = not.getBooleanPrefById(
            applicationContext!!,
            9, true
        )
        // The preference with id 10 is used as the language only when the preference with id 9 is
        // false, and it falls back to the current_lang string resource.
        if (!setLanguageAutomatically) {
            val lang = not.getStringPrefById(
                applicationContext!!,
                10, resources.getString(R.string.current_lang)
            )!!

            android.util.Log.e("DWS","CHOSEN APP LANGUAGE = $lang")


            // The code is lowercased with Locale.ROOT, so "NB" and "nb" give the same locale
            // whatever the device language.
            CrashReporter.locale = Locale(lang.lowercase(Locale.ROOT))
            CrashReporter.applyLocale(this, resources.configuration)
        }


        try {
            // isTestLab is false in this branch, so the logcat handler is installed with false
            // here and with true in the else branch.
            if (!CrashReporter.isTestLab(applicationContext)) {
                CrashReporter.installLogcatHandler(CrashReporter.isTestLab(applicationContext))

                try {
                    val uid = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)

                    // Only the country part is kept, for example "NO" from nb_NO, and the same
                    // value tags the first-login event and the crash keys.
                    val locale: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        applicationContext.resources.configuration.locales[0].country
                    } else {
                        try {
                            applicationContext.resources.configuration.locale.country
                        } catch (e: Exception) {
                            "Unknown"
                        }
                    }

                    val not = NotificationScheduler()
                    val firstLoginLogged = not.getBooleanPrefById(
                        applicationContext,
                        23, false
                    )

                    // The flag is stored before the event is logged, so ACTION_FirstLogin is sent
                    // at most once per install, even if logging later fails.
                    if (!firstLoginLogged) {
                        not.putBooleanPrefById(
                            applicationContext,
                            23, true
                        )

                        Analytics(applicationContext).logEvent("ACTION_FirstLogin", "u:$locale")
                    }

                    CrashKeys.setUserCrashKeys(applicationContext, uid, locale)
                    CrashKeys.setInstallCrashKeys(applicationContext)
                } catch (e: Exception) {
                    // Any failure while gathering the identifier or crash keys is wrapped and
                    // reported, and startup continues.
                    CrashReporter.reporter.reportException(Exception("Error setting user identifier", e))
                }

                ResearchNotifier.instance.performNotificationOffResearch(applicationContext)
            } else {
                // On test lab devices Crashlytics collection is switched off, and the user keys
                // and research step are skipped.
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
                CrashReporter.installLogcatHandler(true)
                Log.i(
                    "DWS",
                    "Firebase Analytics/Crashlytics is not set because it is a firebase pre-launch device or it is on debug mode."
                )
            }
        } catch (e: Exception) {
            // Errors from the reporting setup are only printed, so they never stop the rest of
            // onCreate.
            e.printStackTrace()
        }

        try {
            // Topic subscription errors are caught and ignored, so startup goes on without
            // messaging topics.
            FcmRegistrar.instance.subscribeTopics(applicationContext)
            Log.i("DWS", "Application FcmTokenManager.subscribeTopics done")
        } catch (e: Exception) {
        }

        //
        // UI MODE
        //
        val uiDark = PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean(getString(R.string.pref_dark_mode_id), false)
        // With no stored preference the default of false forces light mode, overriding the system
        // night setting.
        if (uiDark) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        val firstLoadDone = not.getBooleanPrefById(applicationContext, 16, false)
        if (!firstLoadDone) {
            not.putBooleanPrefById(applicationContext, 16, true)
        }
        CrashReporter.debugMode = not.getBooleanPrefById(applicationContext, 25, false)
        if (!CrashReporter.debugMode) CrashReporter.debugMode = false

        var countryAll = "Unknown"
        var countryCode = "Unknown"
        var locale = "Unknown"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val opCountry: Locale = applicationContext.resources.configuration.locales[0]
            // For a nb_NO locale with an English default locale this gives "NO Norway Norwegian
            // Bokmål (Norway)", and countryCode gives "NO Norway".
            countryAll = opCountry.country + " " + opCountry.displayCountry + " " + opCountry.displayName
            countryCode = opCountry.country + " " + opCountry.displayCountry
            locale = opCountry.country
        } else {
            try {
                val opCountry: Locale = applicationContext.resources.configuration.locale
                countryAll = opCountry.country + " " + opCountry.displayCountry + " " + opCountry.displayName
                countryCode = opCountry.country + " " + opCountry.displayCountry
                locale = opCountry.country
            } catch (e: Exception) {
            }
        }

        // Preferences 36, 37 and 11 are overwritten on every start, so they follow the current
        // device locale.
        not.putStringPrefById(applicationContext, 36, countryAll)
        not.putStringPrefById(applicationContext, 37, countryCode)
        not.putStringPrefById(applicationContext, 11, locale)
        // Preference 12 is written only when absent, so it keeps the country seen on the first
        // start.
        if (not.getStringPrefById(applicationContext, 12) == null) {
            not.putStringPrefById(
                applicationContext,
                12,
                locale
            )
        }

        // The !! throws if the database instance is null, which would end onCreate at this point.
        val dao = AppDatabase.getInstance(applicationContext)!!.goalDao()
        // The top goal is read now but used only further down, to decide whether a progress
        // notification is scheduled.
        val latest = dao.getTopGoal()

        // with more than one goal, every reminder date is reset to the current time
        val goals = dao.activeGoals
        if (goals.size > 1) {
            val c = Calendar.getInstance()
            val current = c.time
            for (g in goals) {
                // Every goal receives the same Date instance, taken once before the loop.
                g.lastMilestoneNotificationDate = current
                dao.update(g)
            }
        }

        // new version notification
        val lastShownNewVersion = not.getStringPrefById(this, 2)
        val currentDate = Calendar.getInstance().time

        val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        val appInstallDate = Date(pInfo.firstInstallTime)
        val diff = currentDate.time - appInstallDate.time
        // The conversion truncates: an install 47 hours ago gives 1 day, and 3.5 days gives 3.
        val days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)

        // installed two or more days ago and last shown before 2022-01-19
        var shownBeforeCutoff = false
        // With fewer than two whole days since install, the stored timestamp is not compared at
        // all.
        if (days.toInt() < 2) shownBeforeCutoff = false
        else {
            if(lastShownNewVersion != null) {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                val cutoff = Calendar.getInstance()
                cutoff.set(2022, 0, 19, 0, 0)

                // The stored value is parsed with the same pattern used when it is written below,
                // so the two formats match.
                val convertedDate = sdf.parse(lastShownNewVersion)!!
                val cutoffTime = cutoff.time
                shownBeforeCutoff = (convertedDate.time < cutoffTime.time)
            }


        }



        // && binds tighter than ||, so this runs when nothing was ever stored, or when both
        // shownBeforeCutoff and debugMode are true; a fresh install always takes the first case.
        if (lastShownNewVersion == null || shownBeforeCutoff && CrashReporter.debugMode) {
            NotificationScheduler.instance.scheduleNewVersionNotification(applicationContext, NewVersionNotificationReceiver::class.java)
            Analytics(applicationContext).logEvent("NewVersionNotif_Shown", "u:$countryCode")

            val l : Locale = Locale.getDefault()
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", l)
            val currentDateString = sdf.format(currentDate)
            // Storing the timestamp makes lastShownNewVersion non-null on later starts, so the
            // notification is not scheduled again unless the second condition holds.
            not.putStringPrefById(this, 2, currentDateString)
        }

        Thread.sleep(250)

        // A progress notification is scheduled only when at least one goal exists.
        if (latest != null) {
            NotificationScheduler.instance.scheduleProgressNotification(applicationContext, ProgressNotificationReceiver::class.java)
        }



        // APP INITIALIZATION
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Widget update scheduling through CrashReporter runs only below Android 12.
            CrashReporter.defaultInstance.scheduleWidgetUpdates(applicationContext)
        }

        registerReceivers(applicationContext)

        val manager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // isInteractive is only called on API 20 and up; on older devices the first test is
        // already true, so updates are always queued there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH || manager.isInteractive) {
            WidgetUpdateJobIntentService.enqueueWidgetUpdates(this)
        }


        // This event is sent on every start, after all the steps above have finished.
        Analytics(applicationContext).logEvent("AppInitialized", "u:$countryCode")
    }

    companion object {
        /**
         * Reading this before initFlutterEngine has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var flutterEngine: FlutterEngine
        @JvmField val instance: Application? = null

        /**
         * The initial route has to be set before the Dart entrypoint executes, and the engine is
         * then cached under "AppFlutterEngineId" so other code can reuse this running engine.
         */
        fun initFlutterEngine(context: Context) {
            flutterEngine = FlutterEngine(context)
            flutterEngine.navigationChannel.setInitialRoute("/")

            flutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())

            io.flutter.embedding.engine.FlutterEngineCache.getInstance().put("AppFlutterEngineId", flutterEngine)
            android.util.Log.e("DWS", "CachedFlutterEngine created.")
        }

        // Widget Framework updates
        var goalWidget = GoalWidget()
        /**
         * The widget and receiver instances live in the companion, so the same objects stay
         * registered for the life of the process.
         */
        var goalWidget2 = GoalWidget2()
        var goalWidget3 = GoalWidget3()
        var goalWidget4 = GoalWidget4()

        var screenStateReceiver = ScreenStateReceiver()




        /**
         * This is a static reference to an activity, so whoever sets it must also clear it.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var currentActivity: Activity? = null

        /**
         * TIME_TICK and SCREEN_ON are only delivered to receivers registered at runtime, which is
         * why registration happens here instead of in the manifest.
         */
        fun registerReceivers(context: Context) {
            // register widget receiver
            val filterWidget = IntentFilter(Intent.ACTION_TIME_TICK)
            // The same filter object is shared by all four widget receivers, so each of them
            // receives the per-minute tick.
            context.registerReceiver(goalWidget, filterWidget)
            context.registerReceiver(goalWidget2, filterWidget)
            context.registerReceiver(goalWidget3, filterWidget)
            context.registerReceiver(goalWidget4, filterWidget)

            // register screen on receiver
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SCREEN_ON)
            context.registerReceiver(screenStateReceiver, filter)
        }
    }
}
