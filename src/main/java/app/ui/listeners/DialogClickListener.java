/*
 * Handles a dialog button press for one of four screens, chosen by the index fixed at
 * construction. Three cases log the same cancellation analytics event, skipped on Firebase Test
 * Lab devices, and then dismiss the dialog. Of those, the backup and widget goal-selection cases
 * also close their screen unless CrashReporter.debugMode is set. The splash case only closes its
 * screen. target must be the activity type its index expects, or the cast throws
 * ClassCastException.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.reflection.CrashReporter;

import tech.torbevik.dws.app.architecture.ui.BackupRestoreActivity;
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity;
import tech.torbevik.dws.app.architecture.ui.SplashActivity;
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetGoalSelectionActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the case in onClick; 0 to 2 pick specific screens, and any other value falls to the
     * widget goal-selection case.
     */
    public final int index;
    public final Object target;

    /**
     * Stores the activity as a plain Object; it is only cast to a concrete activity type when a
     * click arrives.
     */
    public DialogClickListener(androidx.appcompat.app.AppCompatActivity activity, int index) {
        this.index = index;
        this.target = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Set when the device is not a Firebase Test Lab device
        boolean shouldLog = false;
        switch (this.index) {
            case 0:
                BackupRestoreActivity backupRestoreActivity = (BackupRestoreActivity) this.target;
                CrashReporter.checkNotNullParameter(backupRestoreActivity, "this$0");
                // An exception while reading the setting or logging is printed, and the dialog is
                // still dismissed after it.
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(backupRestoreActivity.getContentResolver(), "firebase.test.lab"))) {
                        shouldLog = true;
                    }
                    if (shouldLog) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_PROPackNeeded_Cancelled");
                        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(backupRestoreActivity);
                        instance.logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialogInterface.dismiss();
                // In debug mode the backup screen stays open after the dialog closes.
                if (!CrashReporter.debugMode) {
                    backupRestoreActivity.finish();
                    return;
                }
                return;
            case 1:
                ResetGoalActivity resetGoalActivity = (ResetGoalActivity) this.target;
                CrashReporter.checkNotNullParameter(resetGoalActivity, "this$0");
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(resetGoalActivity.getContentResolver(), "firebase.test.lab"))) {
                        shouldLog = true;
                    }
                    if (shouldLog) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_PROPackNeeded_Cancelled");
                        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(resetGoalActivity);
                        instance.logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the dialog closes here; the reset screen stays open in every mode.
                dialogInterface.dismiss();
                return;
            case 2:
                SplashActivity splashActivity = (SplashActivity) this.target;
                byte[] salt = SplashActivity.salt;
                CrashReporter.checkNotNullParameter(splashActivity, "this$0");
                // Closes the splash screen without logging or dismissing the dialog first.
                splashActivity.finish();
                return;
            default:
                WidgetGoalSelectionActivity widgetGoalSelectionActivity = (WidgetGoalSelectionActivity) this.target;
                CrashReporter.checkNotNullParameter(widgetGoalSelectionActivity, "this$0");
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(widgetGoalSelectionActivity.getContentResolver(), "firebase.test.lab"))) {
                        shouldLog = true;
                    }
                    if (shouldLog) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_PROPackNeeded_Cancelled");
                        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(widgetGoalSelectionActivity);
                        instance.logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialogInterface.dismiss();
                // As in case 0, the screen stays open in debug mode, and otherwise it closes after
                // the dialog.
                if (!CrashReporter.debugMode) {
                    widgetGoalSelectionActivity.finish();
                    return;
                }
                return;
        }
    }
}
