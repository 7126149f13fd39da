/*
 * Click listener for two settings preferences, selected by the action code. Code 0 passes the
 * milestone notification switch to the settings screen, and any other code opens theme selection.
 * Both branches return true, so the preference library treats the click as handled.
 */
package app.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.reflection.CrashReporter;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.settings.SettingsActivity;
import tech.torbevik.dws.app.architecture.ui.settings.theme.SwitchThemeActivity;

public final class ThemePreferenceListener implements Preference.OnPreferenceClickListener {
    public final int action;

    public final SettingsActivity.SettingsScreen fragment;

    public ThemePreferenceListener(SettingsActivity.SettingsScreen fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int i = this.action;
        switch (i) {
            case 0:
                SettingsActivity.SettingsScreen settingsScreen = fragment;
                CrashReporter.checkNotNullParameter(settingsScreen, "this$0");
                // The milestone notification flag comes from default shared preferences and reads
                // as true when it was never written.
                settingsScreen.handleSwitchClick(preference,
                        PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getBoolean(settingsScreen.getString(R.string.pref_show_milestone_notification_id), true),
                        true);
                return true;
            default:
                Fragment settingsFragment = fragment;
                CrashReporter.checkNotNullParameter(settingsFragment, "this$0");
                // requireContext throws if the fragment is detached, so the click must arrive
                // while the screen is attached.
                settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), SwitchThemeActivity.class));
                return true;
        }
    }
}
