/*
 * Click handler for the help screen: mode 0 opens the about screen, and any other mode logs a FAQ
 * click to analytics and then opens the app's store listing.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import tech.torbevik.dws.app.architecture.ui.AboutActivity;
import tech.torbevik.dws.app.architecture.ui.HelpActivity;

import app.reflection.CrashReporter;

public final class HelpClickListener implements View.OnClickListener {
    public final int mode;

    public final HelpActivity activity;

    public HelpClickListener(HelpActivity helpActivity, int mode) {
        this.mode = mode;
        this.activity = helpActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                HelpActivity activity = this.activity;
                CrashReporter.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity.getBaseContext(), AboutActivity.class));
                return;
            }
            default: {
                HelpActivity activity = this.activity;
                CrashReporter.checkNotNullParameter(activity, "this$0");
                try {
                    // Analytics are skipped when running inside Firebase Test Lab
                    if (!CrashReporter.areEqual("true", Settings.System.getString(activity.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_Help_FAQ_Clicked");
                        FirebaseAnalytics.getInstance(activity).logEvent("view_item", bundle);
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                // The VIEW intent is limited to the com.android.vending package, so the store app
                // opens the listing; if no activity there can handle it, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=tech.torbevik.dws"));
                intent.setPackage("com.android.vending");
                activity.startActivity(intent);
                return;
            }
        }
    }
}
