/*
 * Settings screen listener that handles preference clicks and also observes a Boolean reset
 * outcome. The action code chosen at construction selects the click: the dark mode switch, a
 * confirmation dialog for resetting all days, or the language screen. In onChanged, true logs
 * analytics, shows a toast, broadcasts the reset and restarts at StartActivity; false only reports
 * an exception.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import android.widget.Toast;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.reflection.CrashReporter;
import app.toast.ToastRunnable;
import app.ui.listeners.DialogClickListener2;
import app.util.enums.EnumLabels;

import ui.dialog.SafeAlertDialogBuilder;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.Application;
import tech.torbevik.dws.app.architecture.ui.StartActivity;
import tech.torbevik.dws.app.architecture.ui.settings.SettingsActivity;
import tech.torbevik.dws.app.architecture.ui.settings.language.SwitchLanguageActivity;

public final class SettingsPreferenceListener implements Preference.OnPreferenceClickListener, Observer {
    /**
     * 0 is dark mode, 1 is the reset confirmation, and any other value opens the language screen.
     */
    public final int action;

    public final SettingsActivity.SettingsScreen settingsScreen;

    public SettingsPreferenceListener(SettingsActivity.SettingsScreen settingsScreen, int action) {
        this.action = action;
        this.settingsScreen = settingsScreen;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.action) {
            case 0:
                SettingsActivity.SettingsScreen settingsScreen = this.settingsScreen;
                CrashReporter.checkNotNullParameter(settingsScreen, "this$0");
                // The dark mode flag reads as false when unset, unlike the notification switches
                // in the other listeners, which read as true.
                settingsScreen.handleSwitchClick(preference,
                        PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getBoolean(settingsScreen.getString(R.string.pref_dark_mode_id), false),
                        true);
                return true;
            case 1:
                SettingsActivity.SettingsScreen settingsScreen2 = this.settingsScreen;
                CrashReporter.checkNotNullParameter(settingsScreen2, "this$0");
                // The title is the app name with a leading space. Cancel has no listener attached;
                // only OK passes control to DialogClickListener2 with code 2.
                new SafeAlertDialogBuilder(settingsScreen2.requireActivity()).setTitle(CrashReporter.concatToString(" ", settingsScreen2.getString(R.string.app_name))).setMessage(settingsScreen2.getString(R.string.RESET_ALL_DAYS_QUESTION)).setIcon(R.drawable.ic_delete).setPositiveButton(R.string.answer_ok, new DialogClickListener2(settingsScreen2, 2)).setNegativeButton(R.string.answer_cancel, null).show();
                return true;
            default:
                SettingsActivity.SettingsScreen settingsScreen3 = this.settingsScreen;
                CrashReporter.checkNotNullParameter(settingsScreen3, "this$0");
                settingsScreen3.startActivity(new Intent(settingsScreen3.requireContext(), SwitchLanguageActivity.class));
                return true;
        }
    }

    /**
     * Receives the observed reset outcome; a value of any type other than Boolean fails at the
     * cast below with ClassCastException.
     */
    @Override
    public final void onChanged(Object value) {
        SettingsActivity.SettingsScreen settingsScreen = this.settingsScreen;
        Boolean result = (Boolean) value;
        CrashReporter.checkNotNullParameter(settingsScreen, "this$0");
        CrashReporter.checkNotNullNamed(result, "result");
        if (result.booleanValue()) {
            Context context = settingsScreen.requireContext();
            try {
                // Devices that report firebase.test.lab as true skip the analytics event; any
                // failure here is printed and the reset steps still run.
                if (!CrashReporter.areEqual("true", Settings.System.getString(context.getContentResolver(), "firebase.test.lab"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "ACTION_ResetAllDaysData");
                    FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String msg = settingsScreen.getResources().getString(R.string.ALL_DATA_RESET);
            CrashReporter.checkNotNullNamed(msg, "resources.getString(R.string.ALL_DATA_RESET)");
            Application application = Application.instance;
            // The toast goes to whatever activity Application tracks as current, not to this
            // screen. When none is set or it is finishing, the toast is skipped, but the broadcast
            // and restart below still happen.
            Activity activity = Application.currentActivity;
            if (activity != null && !activity.isFinishing()) {
                try {
                    // runOnUiThread lets this callback arrive on any thread; an exception while
                    // posting the toast is logged and otherwise ignored.
                    activity.runOnUiThread(new ToastRunnable(activity, msg, Toast.LENGTH_LONG));
                } catch (Exception e2) {
                    EnumLabels.logError(e2, "Error to show toast in main thread (#2): ", "Toaster", e2);
                }
            }
            // The broadcast stays inside this process and reaches only receivers registered with
            // LocalBroadcastManager for BROADCAST_RESET_ALL_DAYS.
            Intent intent = new Intent("BROADCAST_RESET_ALL_DAYS");
            LocalBroadcastManager.getInstance(settingsScreen.requireContext()).sendBroadcast(intent);
            Intent action = new Intent(settingsScreen.requireContext(), StartActivity.class);
            action.addFlags(335577088);
            settingsScreen.startActivity(action);
        } else {
            // A false outcome is reported through CrashReporter.reporter; nothing is shown to the
            // user and the screen does not navigate.
            EnumLabels.reportException("Some error occurred cleaning AppDatabase.", CrashReporter.reporter);
        }
    }
}
