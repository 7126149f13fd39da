/*
 * Handles the positive buttons of two detail-screen dialogs. Type 0 logs that the PRO pack was
 * accepted and opens the purchase screen with an origin extra. Any other type builds a plain-text
 * share intent for the app, shows it in a chooser and then logs the share. Analytics are skipped
 * when the Test Lab setting reads "true", and their failures are only printed.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.reflection.CrashReporter;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;
import tech.torbevik.dws.app.architecture.ui.purchase.PurchaseActivity;

public final class DetailDialogListener implements DialogInterface.OnClickListener {
    // 0: go to the PRO purchase screen, otherwise share the app
    public final int type;
    public final DetailActivity activity;

    public DetailDialogListener(DetailActivity detailActivity, int type) {
        this.type = type;
        this.activity = detailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DetailActivity detailActivity;
        switch (this.type) {
            case 0:
                detailActivity = this.activity;
                CrashReporter.checkNotNullParameter(detailActivity, "this$0");
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(detailActivity.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_PROPackNeeded_OK");
                        FirebaseAnalytics.getInstance(detailActivity).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                // The Origin extra is a plain string that labels the entry point for the purchase
                // screen, here the detail screen's reset action.
                Intent intent = new Intent(detailActivity.getBaseContext(), PurchaseActivity.class);
                intent.putExtra("Origin", "Detail_Reset");
                detailActivity.startActivity(intent);
                return;
            default:
                detailActivity = this.activity;
                CrashReporter.checkNotNullParameter(detailActivity, "this$0");
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.SEND");
                // The subject joins the two titles with ": ", so titles "A" and "B" give "A: B".
                // The body comes from a separate string resource.
                intent2.putExtra("android.intent.extra.SUBJECT", detailActivity.getString(R.string.title_activity_detail) + ": " + detailActivity.getString(R.string.main_title));
                intent2.putExtra("android.intent.extra.TEXT", detailActivity.getString(R.string.share_app_extra_text));
                intent2.setType("text/plain");
                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Wrapping the intent in a chooser makes the system list the share targets every
                // time instead of reusing a default app.
                detailActivity.startActivity(Intent.createChooser(intent2, detailActivity.getString(R.string.share)));
                try {
                    // The share event is logged after the chooser has been launched, so a failure
                    // in logging cannot stop the share.
                    if (!CrashReporter.areEqual("true", Settings.System.getString(detailActivity.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("item_name", "ACTION_ShareApp");
                        FirebaseAnalytics.getInstance(detailActivity).logEvent("view_item", bundle2);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
        }
    }
}
