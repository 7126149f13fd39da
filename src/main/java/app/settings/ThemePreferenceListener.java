package app.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.reflection.CrashReporter;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.settings.SettingsActivity;
import tech.torbevik.dws.app.architecture.ui.settings.theme.SwitchThemeActivity;

/**
 * Action 0 toggles the milestone notification switch. Any other value opens the theme screen.
 */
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
                SettingsActivity.SettingsScreen this$0 = fragment;
                CrashReporter.checkNotNullParameter(this$0, "this$0");
                // The stored flag reads as true when it has never been written.
                this$0.handleSwitchClick(preference,
                        PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getBoolean(this$0.getString(R.string.pref_show_milestone_notification_id), true),
                        true);
                return true;
            default:
                Fragment this$02 = fragment;
                CrashReporter.checkNotNullParameter(this$02, "this$0");
                this$02.startActivity(new Intent(this$02.requireContext(), SwitchThemeActivity.class));
                return true;
        }
    }
}
