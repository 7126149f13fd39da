/*
 * Handles the confirming button of three main-screen dialogs, chosen by the action code given at
 * construction. Code 0 opens a share chooser with the app's title and share text, and code 1 opens
 * the system notification settings for this app. Any other code dismisses the dialog and opens the
 * purchase screen. Each branch records an analytics event, skipped on Firebase Test Lab devices,
 * and its failures are only printed so the action still runs. Only the share branch sets
 * CountUpView.updateCounter back to true.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import tech.torbevik.countview.CountUpView;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.MainActivity;
import tech.torbevik.dws.app.architecture.ui.purchase.PurchaseActivity;

import app.reflection.CrashReporter;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int i = this.action;
        if (i == 0) {
            MainActivity mainActivity = this.activity;
            List<String> list = MainActivity.productIds;
            CrashReporter.checkNotNullParameter(mainActivity, "this$0");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            // The subject joins the app title and the main title with a colon and a space between
            // them.
            intent.putExtra("android.intent.extra.SUBJECT", mainActivity.getString(R.string.title_activity_main) + ": " + mainActivity.getString(R.string.main_title));
            intent.putExtra("android.intent.extra.TEXT", mainActivity.getString(R.string.share_app_extra_text));
            intent.setType("text/plain");
            // It lets the receiving app read any content URI in the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser is launched before the analytics call, and the counter flag below is
            // reset as soon as the chooser starts, not when sharing ends.
            mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getString(R.string.share)));
            try {
                if (!CrashReporter.areEqual("true", Settings.System.getString(mainActivity.getContentResolver(), "firebase.test.lab"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "ACTION_ShareApp");
                    FirebaseAnalytics.getInstance(mainActivity).logEvent("view_item", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CountUpView.updateCounter = true;
            Log.e("DWS", CrashReporter.concatToString("Update counter = ", Boolean.TRUE));
        } else if (i != 1) {
            MainActivity mainActivity2 = this.activity;
            List<String> list2 = MainActivity.productIds;
            CrashReporter.checkNotNullParameter(mainActivity2, "this$0");
            try {
                if (!CrashReporter.areEqual("true", Settings.System.getString(mainActivity2.getContentResolver(), "firebase.test.lab"))) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("item_name", "ACTION_PROPackNeeded_OK");
                    FirebaseAnalytics.getInstance(mainActivity2).logEvent("view_item", bundle2);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The dialog is closed before the purchase screen starts, and the launch is marked
            // with the extra Origin set to Main.
            dialogInterface.dismiss();
            Intent intent2 = new Intent(mainActivity2, PurchaseActivity.class);
            intent2.putExtra("Origin", "Main");
            mainActivity2.startActivity(intent2);
        } else {
            MainActivity mainActivity3 = this.activity;
            List<String> list3 = MainActivity.productIds;
            CrashReporter.checkNotNullParameter(mainActivity3, "this$0");
            try {
                if (!CrashReporter.areEqual("true", Settings.System.getString(mainActivity3.getContentResolver(), "firebase.test.lab"))) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("item_name", "ACTION_TurnOnNotifications_OK");
                    FirebaseAnalytics.getInstance(mainActivity3).logEvent("view_item", bundle3);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // Notification settings screen exists from Android O; older versions get the app details screen
            if (Build.VERSION.SDK_INT >= 26) {
                Intent intent3 = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                // The package name in the app package extra picks this app's notification page.
                intent3.putExtra("android.provider.extra.APP_PACKAGE", mainActivity3.getPackageName());
                mainActivity3.startActivity(intent3);
            } else {
                Intent intent4 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The details screen takes the package as a URI of the form package: followed by
                // the package name.
                intent4.setData(Uri.parse(CrashReporter.concatToString("package:", mainActivity3.getPackageName())));
                mainActivity3.startActivity(intent4);
            }
        }
    }
}
