/*
 * Dialog button handler that sends the user from settings to the purchase screen. It records a
 * view_item analytics event unless the device is a Firebase Test Lab device, dismisses the dialog,
 * and then starts PurchaseActivity with Settings as its Origin extra.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.reflection.CrashReporter;

import tech.torbevik.dws.app.architecture.ui.purchase.PurchaseActivity;
import tech.torbevik.dws.app.architecture.ui.settings.SettingsActivity;

public final class PurchaseDialogListener implements DialogInterface.OnClickListener {
    public final Context context;

    public final SettingsActivity.SettingsScreen settingsFragment;

    public PurchaseDialogListener(Context context, SettingsActivity.SettingsScreen settingsScreen) {
        this.context = context;
        this.settingsFragment = settingsScreen;
    }

    /**
     * The button index is ignored, so every button wired to this listener leads to the purchase
     * screen.
     */
    public final void onClick(DialogInterface dialog, int i) {
        Context context = this.context;
        Fragment fragment = this.settingsFragment;
        CrashReporter.checkNotNullParameter(context, "$context");
        CrashReporter.checkNotNullParameter(fragment, "this$0");
        try {
            // Test Lab devices report the system setting firebase.test.lab as true; skipping the
            // event there keeps test runs out of analytics. Any failure in this lookup or in
            // logging is only printed and does not stop the navigation below.
            if (!CrashReporter.areEqual("true", Settings.System.getString(context.getContentResolver(), "firebase.test.lab"))) {
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "ACTION_PROPackNeeded_OK");
                FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra("Origin", "Settings");
        fragment.startActivity(intent);
    }
}
