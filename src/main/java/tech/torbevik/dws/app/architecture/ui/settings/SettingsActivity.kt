package tech.torbevik.dws.app.architecture.ui.settings

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import app.activity.ThemeActivity
import app.reflection.CrashReporter
import app.settings.BackupPreferenceListener
import app.settings.PurchaseDialogListener
import app.settings.SettingsPreferenceListener
import app.settings.ThemePreferenceListener
import app.ui.listeners.DialogClickListener2
import app.viewmodel.SettingsViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import tech.torbevik.dws.R
import ui.dialog.SafeAlertDialogBuilder

/** The settings screen: a plain host of [SettingsScreen]. */
class SettingsActivity : ThemeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.action_settings)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingsScreen())
                .commit()
        }
    }

    /** The preference screen (R.xml.preferences); its listeners live in app.settings. */
    class SettingsScreen : PreferenceFragmentCompat() {

        lateinit var settingsViewModel: SettingsViewModel

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences, rootKey)
            settingsViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)

            click(R.string.pref_dark_mode_id, SettingsPreferenceListener(this, 0))
            click(R.string.pref_reset_all_data_id, SettingsPreferenceListener(this, 1))
            click(R.string.pref_language_id, SettingsPreferenceListener(this, 2))
            click(R.string.pref_show_daily_notification_id, BackupPreferenceListener(this, 0))
            click(R.string.pref_backup_restore_id, BackupPreferenceListener(this, 1))
            click(R.string.pref_widget_update_mode_id, BackupPreferenceListener(this, 2))
            click(R.string.pref_show_milestone_notification_id, ThemePreferenceListener(this, 0))
            click(R.string.pref_theme_id, ThemePreferenceListener(this, 1))
        }

        override fun onDisplayPreferenceDialog(preference: Preference) {
            // The time of the daily notification is a PRO item: without PRO the purchase offer
            // shows instead of the list.
            if (preference.key == getString(R.string.pref_show_daily_notification_alarm_at_id) && !CrashReporter.debugMode) {
                showProPackDialog()
                return
            }
            super.onDisplayPreferenceDialog(preference)
        }

        private fun click(keyRes: Int, listener: Preference.OnPreferenceClickListener) {
            findPreference<Preference>(getString(keyRes))?.onPreferenceClickListener = listener
        }

        /**
         * A switch was tapped; [checked] is its stored value after the tap. Dark mode is applied
         * at once (the next start applies it from the stored value); [logChange] logs the change.
         */
        fun handleSwitchClick(preference: Preference, checked: Boolean, logChange: Boolean) {
            if (preference is TwoStatePreference && preference.isChecked != checked) {
                preference.isChecked = checked
            }
            if (preference.key == getString(R.string.pref_dark_mode_id)) {
                // As at start-up (Application): the running AppCompat screens are recreated with
                // the new mode, and ThemeActivity then picks the dark or light theme.
                AppCompatDelegate.setDefaultNightMode(
                    if (checked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                )
            }
            if (logChange) {
                val context = requireContext()
                try {
                    if ("true" != Settings.System.getString(context.contentResolver, "firebase.test.lab")) {
                        val bundle = Bundle()
                        bundle.putString(FirebaseAnalytics.Param.TERM, "${preference.key}: $checked")
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ACTION_Settings_Changed")
                        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /** The "PRO pack needed" offer: OK opens the purchase screen, Cancel only closes. */
        fun showProPackDialog() {
            val context: Context = requireContext()
            SafeAlertDialogBuilder(context)
                .setTitle(" " + getString(R.string.pro_feature_locked))
                .setMessage(getString(R.string.lbl02gpp))
                .setIcon(R.drawable.ic_padlock)
                .setPositiveButton(R.string.btn_know_more, PurchaseDialogListener(context, this))
                .setNegativeButton(R.string.answer_cancel, DialogClickListener2(context, 1))
                .show()
        }
    }
}
