/*
 * Runs one of five screen actions picked by the action number given at construction, casting the
 * host to the activity that action needs. Action 0 starts goal creation from the main screen, 1
 * resets a goal to a picked date, 2 creates the first goal, 3 opens notification settings, and any
 * other number saves the widget update mode. Resets and goal creation run on BackgroundExecutor
 * and report back through a new MutableLiveData observed with the host as lifecycle owner. A host
 * of the wrong type for the action throws ClassCastException on click.
 */
package app.ui.listeners

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.activity.ThemeActivity
import app.callbacks.CallbackRouter
import com.google.firebase.analytics.FirebaseAnalytics
import app.concurrent.BackgroundExecutor
import ui.dialog.SafeAlertDialogBuilder
import routing.ObserverRouter
import tech.torbevik.dws.R
import tech.torbevik.dws.app.Application
import tech.torbevik.dws.app.architecture.ui.MainActivity
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity
import tech.torbevik.dws.app.architecture.ui.StartActivity
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetBGWorkNoticeActivity
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetUpdateModeSelectionActivity
import app.toast.ToastRunnable
import app.viewmodel.ResetGoalTask
import app.viewmodel.StartGoalTask
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ClickDispatcher(private val host: ThemeActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when(action) {
            0 -> {
                val activity = host as MainActivity
                // Without debug mode, the next step depends on the goal count, observed
                // through MainActivityObserver mode 1.
                if (app.reflection.CrashReporter.debugMode) {
                    activity.openStartActivity()
                } else {
                    val mainViewModel = activity.mainViewModel
                    // The observer is bound to the activity's lifecycle, so it stops receiving
                    // counts once the activity is destroyed.
                    mainViewModel.repository.database.goalDao().observeGoalCount()
                        .observe(activity, MainActivityObserver(activity, 1))
                }
            }
            1 -> {
                val activity = host as ResetGoalActivity

                // The picked instant is kept as epoch milliseconds in the date view's tag under
                // dateTagKey, where DateSetListener writes it; a missing tag makes the cast to
                // Long throw.
                val selectedDate = Date(activity.binding.content.dateView?.getTag(activity.dateTagKey) as Long)
                val currentDate = Calendar.getInstance().time
                // Only dates from the last reset up to now, both ends inclusive, go on; anything
                // else returns with no feedback. Example: last reset on the 1st at noon and now
                // the 10th, so picking the 11th or the 1st at 11:00 does nothing.
                if (!(selectedDate.time >= activity.lastResetDate!!.time && selectedDate.time <= currentDate.time)) {
                    return
                }

                val title: String =
                    activity.binding.content.reasonInput!!.text.toString().trim()
                val isToBackup: Boolean = activity.binding.content.optionCheckBox!!.isChecked

                // Set current date as default
                val today: Date = Calendar.getInstance().time
                if (activity.lastResetDate == null) {
                    activity.lastResetDate = today
                }

                // TimeUnit.convert truncates toward zero, so only whole days count: a 36-hour gap
                // (129,600,000 ms) gives 1 day and a 23-hour gap gives 0.
                val diff = (selectedDate.time - activity.lastResetDate!!.time)
                val days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()

                // reset in the background and observe the result
                val resetViewModel = activity.resetViewModel
                // A new LiveData per click carries this reset's outcome from ResetGoalTask to the
                // ObserverRouter in mode 13.
                val resetResult = MutableLiveData<Boolean>()
                BackgroundExecutor.execute(
                    ResetGoalTask(resetViewModel, false, selectedDate, days, title, isToBackup, resetResult)
                )
                resetResult.observe(activity, ObserverRouter(activity, 13))
                // The last reset date moves to the picked date at once, before the background
                // reset finishes, so a second click is checked against the new date.
                activity.lastResetDate = selectedDate

                // log to firebase
                val currentLocales: String
                val currentLocale: String
                // The locale list exists from Android N on; older releases only have the single
                // deprecated locale field, read in a try that falls back to Unknown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    currentLocale = activity.applicationContext.resources.configuration.locales[0].displayCountry
                } else {
                    @Suppress("DEPRECATION")
                    currentLocale = try {
                         activity.applicationContext.resources.configuration.locale.displayCountry
                    } catch (e: Exception) {
                        "Unknown"
                    }
                }
                // The event term joins the locale's country name and the note text, as in
                // U:Norway, T:some note.
                currentLocales = "U:$currentLocale, T:${activity.binding.content.noteText.text}"
                try {
                    // Analytics is skipped when the system setting firebase.test.lab is "true", as
                    // it is on Firebase Test Lab devices; any failure while logging is only
                    // printed.
                    if ("true" != Settings.System.getString(activity.contentResolver, "firebase.test.lab")) {
                        val bundle = Bundle()
                        bundle.putString("term", currentLocales)
                        bundle.putString("item_name", "ACTION_ResetCounter")
                        FirebaseAnalytics.getInstance(activity).logEvent("view_item", bundle)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Show Toast
                val msg = activity.resources.getString(R.string.REGISTER_STORED_IN_HISTORY)
                // The toast is shown on Application.currentActivity, not the host, and only when
                // that activity exists and is not finishing; runOnUiThread puts it on the main
                // thread.
                val currentActivity = Application.currentActivity
                if (currentActivity != null && !currentActivity.isFinishing) {
                    try {
                        currentActivity.runOnUiThread(ToastRunnable(currentActivity, msg, Toast.LENGTH_LONG))
                    } catch (e: Exception) {
                        Log.e("Toaster", "Error to show toast in main thread (#2): " + e.message, e)
                    }
                }
            }
            2 -> {
                val activity = host as StartActivity

                val title = activity.binding.content.titleInput!!.text.toString().trim()

                // An empty count becomes 1; text that is not a whole number makes toInt throw
                // NumberFormatException.
                val count = if (activity.binding.content.countInput.text.toString().isNotEmpty()) {
                    activity.binding.content.countInput.text.toString().toInt()
                } else {
                    1
                }

                // A title of only spaces trims to empty, so the field is cleared, marked mandatory
                // and the failed check logged before returning with no goal created.
                if (title.isEmpty()) {
                    activity.binding.content.titleInput.setText("")
                    activity.binding.content.titleInput.error = activity.getString(R.string.THIS_FIELD_IS_MANDATORY)
                    try {
                        if ("true" != Settings.System.getString(activity.contentResolver, "firebase.test.lab")) {
                            val bundle = Bundle()
                            bundle.putString("item_name", "CHECK_FAIL_StartScreen_TitleIsMandatory")
                            FirebaseAnalytics.getInstance(activity).logEvent("view_item", bundle)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return
                }

                val currentLocales: String
                val currentLocale: String
                // The term holds the country code, country name and display name separated by
                // spaces, or Unknown if the old locale field fails.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val locales: Locale =
                        activity.resources.configuration.locales[0]
                    currentLocales = "${locales.country} ${locales.displayCountry} ${locales.displayName}"
                } else {
                    @Suppress("DEPRECATION")
                    currentLocales = try {
                        val locales: Locale = activity.resources.configuration.locale
                        "${locales.country} ${locales.displayCountry} ${locales.displayName}"
                    } catch (e: Exception) {
                        "Unknown"
                    }
                }

                // logg to firebase
                currentLocale = "T:$title, U:$currentLocales"
                try {
                    if ("true" != Settings.System.getString(activity.contentResolver, "firebase.test.lab")) {
                        val bundle = Bundle()
                        bundle.putString("term", currentLocale)
                        bundle.putString("item_name", "ACTION_1stGoalStarted")
                        FirebaseAnalytics.getInstance(activity).logEvent("view_item", bundle)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The reset date is read back from its shown text with the activity's dateFormat,
                // so that text has to match the format.
                val date: Date? = activity.dateFormat.parse(activity.binding.content.resetDateText.text.toString())

                // create the first goal in the background and observe the result
                val startViewModel = activity.startViewModel
                val startResult = MutableLiveData<Boolean>()
                // The first argument is 2 when the follow-up radio button is checked and 1
                // otherwise; the result is observed with CallbackRouter in mode 8.
                BackgroundExecutor.execute(StartGoalTask(if (activity.binding.content.radioGroup.checkedRadioButtonId == activity.binding.content.followUpRadio.id) 2 else 1, title, count, date!!, startViewModel, startResult))
                startResult.observe(activity, CallbackRouter(activity, 8))
            }
            3 -> {
                val activity = host as WidgetBGWorkNoticeActivity
                // From Android O the app's own notification settings page opens directly; older
                // versions get the app details screen addressed by a package: URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                    activity.startActivity(intent)
                } else {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:" + activity.packageName)
                    activity.startActivity(intent)
                }
                // The notice screen closes right after settings are launched.
                activity.finish()
            }
            else -> {
                val activity = host as WidgetUpdateModeSelectionActivity
                val checked = activity.binding.content.modeGroup!!.checkedRadioButtonId
                // Mode 1 only when modeFirst is checked; any other state, including no selection
                // (-1), stores 2.
                val mode = if (checked == activity.binding.content.modeFirst.id) {
                    1
                } else {
                    2
                }
                val prefs: SharedPreferences =
                    activity.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putInt("WIDGET_UPDATE_MODE", mode)

                // commit writes synchronously and its success flag is not checked, so the mode is
                // stored before widget updates are rescheduled below.
                editor.commit()

                val currentActivity = Application.currentActivity
                if (currentActivity != null && !currentActivity.isFinishing) {
                    val toastActivity = Application.currentActivity
                    val msg = currentActivity.resources.getString(R.string.lbl_changes_done)
                    if (toastActivity != null && !toastActivity.isFinishing) {
                        try {
                            toastActivity.runOnUiThread(ToastRunnable(toastActivity, msg, Toast.LENGTH_LONG))
                        } catch (e: Exception) {
                            Log.e("Toaster", "Error to show toast in main thread (#2): " + e.message, e)
                        }
                    }
                }

                app.reflection.CrashReporter.defaultInstance.scheduleWidgetUpdates(activity, true)

                // Picking the second mode shows a warning that can't be cancelled, whose OK is
                // handled by ProPackDialogListener in mode 3, and the activity stays open; any
                // other choice closes it at once.
                if (activity.binding.content.modeGroup!!.checkedRadioButtonId == activity.binding.content.modeSecond.id) {
                    val alertDialog = SafeAlertDialogBuilder(activity)
                        .setCancelable(false)
                        .setIcon(R.drawable.ic_warning)
                        .setTitle(activity.getString(R.string.lbl_warning))
                        .setMessage(activity.getString(R.string.lbl_widget_update_selection_msg_part06_notice))
                        .setPositiveButton(activity.getString(R.string.answer_ok), ProPackDialogListener(activity, 3))
                        .create()

                    alertDialog.show()
                } else {
                    activity.finish()
                }
            }
        }
    }
}
