/*
 * Handles the confirm button of PRO-pack dialogs on four screens, with type selecting the screen.
 * The stored activity is kept as an Object and cast to the matching screen class inside each
 * branch, so the type passed to the constructor must agree with the activity passed with it or the
 * cast throws. The first three branches log the acceptance, dismiss the dialog and open the
 * purchase screen with an origin specific to that screen. The last branch only closes the widget
 * update-mode screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.reflection.CrashReporter;
import tech.torbevik.dws.app.architecture.ui.BackupRestoreActivity;
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity;
import tech.torbevik.dws.app.architecture.ui.purchase.PurchaseActivity;
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetGoalSelectionActivity;
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetUpdateModeSelectionActivity;

public final class ProPackDialogListener implements DialogInterface.OnClickListener {
    // Selects which screen's dialog this listener serves
    public final int type;
    /**
     * Declared as Object so one field can hold any of the four screen classes, and each branch
     * casts it back before use.
     */
    public final Object activity;

    public ProPackDialogListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                BackupRestoreActivity backupRestoreActivity = (BackupRestoreActivity) this.activity;
                CrashReporter.checkNotNullParameter(backupRestoreActivity, "this$0");
                try {
                    // Analytics are skipped on Firebase Test Lab devices
                    if (!CrashReporter.areEqual("true", Settings.System.getString(backupRestoreActivity.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_PROPackNeeded_OK");
                        FirebaseAnalytics.getInstance(backupRestoreActivity).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                // This Origin value marks the backup/restore entry point for the purchase screen.
                Intent intent = new Intent(backupRestoreActivity, PurchaseActivity.class);
                intent.putExtra("Origin", "Backup/Restore");
                backupRestoreActivity.startActivity(intent);
                return;
            case 1:
                ResetGoalActivity resetGoalActivity = (ResetGoalActivity) this.activity;
                CrashReporter.checkNotNullParameter(resetGoalActivity, "this$0");
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(resetGoalActivity.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_PROPackNeeded_OK");
                        FirebaseAnalytics.getInstance(resetGoalActivity).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                Intent intent1 = new Intent(resetGoalActivity.getBaseContext(), PurchaseActivity.class);
                // This Origin value marks the reset-goal entry point.
                intent1.putExtra("Origin", "Reset_goal");
                resetGoalActivity.startActivity(intent1);
                return;
            case 2:
                WidgetGoalSelectionActivity widgetGoalSelectionActivity = (WidgetGoalSelectionActivity) this.activity;
                CrashReporter.checkNotNullParameter(widgetGoalSelectionActivity, "this$0");
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(widgetGoalSelectionActivity.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_PROPackNeeded_OK");
                        FirebaseAnalytics.getInstance(widgetGoalSelectionActivity).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The purchase screen is started before the dialog is dismissed, and the selection
                // screen is then finished. That removes it from the back stack, so leaving the
                // purchase screen does not return to it.
                Intent intent2 = new Intent(widgetGoalSelectionActivity, PurchaseActivity.class);
                intent2.putExtra("Origin", "PRO Widget goal selection");
                widgetGoalSelectionActivity.startActivity(intent2);
                dialog.dismiss();
                widgetGoalSelectionActivity.finish();
                return;
            default:
                // Type 3 and any higher value land here. This branch logs nothing and opens
                // nothing; it only closes the update-mode screen and the dialog.
                WidgetUpdateModeSelectionActivity widgetUpdateModeSelectionActivity = (WidgetUpdateModeSelectionActivity) this.activity;
                CrashReporter.checkNotNullParameter(widgetUpdateModeSelectionActivity, "this$0");
                widgetUpdateModeSelectionActivity.finish();
                dialog.dismiss();
                return;
        }
    }
}
