/*
 * Click handler for the start screen: mode 0 finishes the activity, and any other mode logs a help
 * button event to analytics and then shows help.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import tech.torbevik.dws.app.architecture.ui.StartActivity;

import app.reflection.CrashReporter;

public final class StartClickListener implements View.OnClickListener {

    /**
     * 0 selects closing; every other value selects help.
     */
    public final int mode;

    public final StartActivity activity;

    public StartClickListener(StartActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                StartActivity activity = this.activity;
                CrashReporter.checkNotNullParameter(activity, "this$0");
                // Closes the start screen without saving anything.
                activity.finish();
                return;
            }
            default: {
                StartActivity activity = this.activity;
                CrashReporter.checkNotNullParameter(activity, "this$0");
                // Analytics errors are printed and swallowed, so showHelp still runs.
                try {
                    // Analytics are skipped when running inside Firebase Test Lab
                    if (!CrashReporter.areEqual("true", Settings.System.getString(activity.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_StartHelpButton_Clicked");
                        FirebaseAnalytics.getInstance(activity).logEvent("view_item", bundle);
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                activity.showHelp();
                return;
            }
        }
    }
}
