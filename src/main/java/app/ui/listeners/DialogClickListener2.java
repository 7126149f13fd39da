/*
 * Handles dialog button clicks for three screens, choosing by mode and casting target to the type
 * that mode expects. Mode 0 records in the DWS_PREFS file that the welcome dialog was shown, mode
 * 1 logs that the PRO pack prompt was cancelled, and any other mode starts a database clean on the
 * background executor and hands its result to a settings listener.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;

import tech.torbevik.dws.app.architecture.ui.StartActivity;
import tech.torbevik.dws.app.architecture.ui.settings.SettingsActivity;

import app.concurrent.BackgroundExecutor;
import app.reflection.CrashReporter;
import app.settings.SettingsPreferenceListener;
import app.viewmodel.CleanDatabaseTask;
import app.viewmodel.SettingsViewModel;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;

    /**
     * Its type depends on mode: StartActivity for 0, Context for 1,
     * SettingsActivity.SettingsScreen otherwise; a mismatch throws ClassCastException in onClick.
     */
    public final Object target;

    public DialogClickListener2(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0: {
                StartActivity startActivity = (StartActivity) this.target;
                CrashReporter.checkNotNullParameter(startActivity, "this$0");
                Context applicationContext = startActivity.getApplicationContext();
                CrashReporter.checkNotNullNamed(applicationContext, "applicationContext");
                SharedPreferences preferences = applicationContext.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE);
                CrashReporter.checkNotNullNamed(preferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                SharedPreferences.Editor editor = preferences.edit();
                CrashReporter.checkNotNullNamed(editor, "settings.edit()");
                editor.putBoolean("DWS_WELCOME_DIALOG_SHOWN", true);
                // commit writes synchronously and returns only after the write, so the flag is
                // stored before the dialog is dismissed.
                editor.commit();
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                Context context = (Context) this.target;
                CrashReporter.checkNotNullParameter(context, "$context");
                try {
                    // Analytics are skipped when running inside Firebase Test Lab
                    if (!CrashReporter.areEqual("true", Settings.System.getString(context.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_PROPackNeeded_Cancelled");
                        FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                dialogInterface.dismiss();
                return;
            }
            default: {
                SettingsActivity.SettingsScreen settingsScreen = (SettingsActivity.SettingsScreen) this.target;
                CrashReporter.checkNotNullParameter(settingsScreen, "this$0");
                SettingsViewModel settingsViewModel = settingsScreen.settingsViewModel;
                if (settingsViewModel == null) {
                    CrashReporter.throwUninitializedProperty("settingsViewModel");
                    throw null;
                }
                // CleanDatabaseTask posts into this LiveData, and the listener with mode 3, tied
                // to the settings screen's lifecycle, receives the result.
                MutableLiveData liveData = new MutableLiveData<>();
                BackgroundExecutor.execute(new CleanDatabaseTask(settingsViewModel, liveData));
                liveData.observe(settingsScreen, new SettingsPreferenceListener(settingsScreen, 3));
                return;
            }
        }
    }
}
