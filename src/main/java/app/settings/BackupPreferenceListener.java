/*
 * One click listener class shared by several settings preferences, where the action code given at
 * construction selects the behaviour. Action 0 passes the daily notification switch to the
 * settings screen, action 1 opens backup and restore, and any other code opens widget update mode
 * selection. Every branch returns true, so the preference library treats the click as handled.
 */
package app.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.reflection.CrashReporter;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.BackupRestoreActivity;
import tech.torbevik.dws.app.architecture.ui.settings.SettingsActivity;
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetUpdateModeSelectionActivity;

public final class BackupPreferenceListener implements Preference.OnPreferenceClickListener {
    /**
     * Only 0 and 1 have their own branches; every other value, negative ones included, takes the
     * default branch.
     */
    public final int action;

    public final SettingsActivity.SettingsScreen settingsScreen;

    public BackupPreferenceListener(SettingsActivity.SettingsScreen settingsActivity$SettingsActivityFragment, int action) {
        this.action = action;
        this.settingsScreen = settingsActivity$SettingsActivityFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.action) {
            case 0:
                SettingsActivity.SettingsScreen fragment = this.settingsScreen;
                CrashReporter.checkNotNullParameter(fragment, "this$0");
                // The stored daily notification flag comes from default shared preferences under
                // the key named by the string resource, and reads as true when it was never
                // written.
                fragment.handleSwitchClick(preference,
                        PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getBoolean(fragment.getString(R.string.pref_show_daily_notification_id), true),
                        true);
                return true;
            case 1:
                Fragment settingsFragment = this.settingsScreen;
                CrashReporter.checkNotNullParameter(settingsFragment, "this$0");
                // requireContext throws IllegalStateException if the fragment is detached, so this
                // runs correctly only while the screen is attached.
                settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), BackupRestoreActivity.class));
                return true;
            default:
                Fragment settingsFragment2 = this.settingsScreen;
                CrashReporter.checkNotNullParameter(settingsFragment2, "this$0");
                settingsFragment2.startActivity(new Intent(settingsFragment2.requireContext(), WidgetUpdateModeSelectionActivity.class));
                return true;
        }
    }
}
