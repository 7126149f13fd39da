/*
 * Handles taps on the detail screen and picks one of four actions from the integer code given at
 * construction. Code 0 asks the activity's app update manager to complete an update, code 1 logs a
 * rate-later analytics event, and code 2 opens the reset screen for the loaded goal. Any other
 * code opens the purchase screen. Each branch works only on the one DetailActivity it holds, so
 * the listener must be built with the activity that owns the tapped view.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import app.viewmodel.DetailViewModel;
import tech.torbevik.countview.CountUpView;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity;
import tech.torbevik.dws.app.architecture.ui.purchase.PurchaseActivity;

public final class DetailClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. A value other than 0, 1 or 2 falls through to the purchase
     * branch, so a new action needs its own case.
     */
    public final int action;
    public final DetailActivity activity;

    public DetailClickListener(DetailActivity detailActivity, int action) {
        this.action = action;
        this.activity = detailActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DetailActivity detailActivity = this.activity;
                List<String> list = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(detailActivity, "this$0");
                detailActivity.getAppUpdateManager().completeUpdate();
                return;
            case 1:
                Context context = this.activity;
                List<String> list2 = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(context, "this$0");
                try {
                    String string =
                            Settings.System.getString(context.getContentResolver(), "firebase.test.lab");
                    // The event is skipped only when the system setting firebase.test.lab reads
                    // exactly "true". A missing setting (null) counts as being outside the test
                    // lab.
                    boolean outsideTestLab = string == null || !string.equals("true");
                    if (outsideTestLab) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_RATE_Later");
                        FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                return;
            case 2:
                DetailActivity detailActivity2 = this.activity;
                List<String> list3 = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(detailActivity2, "this$0");
                DetailViewModel detailViewModel = detailActivity2.detailViewModel;
                // If the tap comes before the activity has set its view model, it goes to
                // throwUninitializedProperty and proceeds no further.
                if (detailViewModel == null) {
                    app.reflection.CrashReporter.throwUninitializedProperty("detailViewModel");
                    throw null;
                }
                // Only a loaded goal can be reset. Otherwise the tap is reported as an exception
                // and no screen opens.
                if (detailViewModel.hasGoal()) {
                    Intent resetIntent = new Intent(detailActivity2, ResetGoalActivity.class);
                    resetIntent.putExtra("GoalId", detailActivity2.goalId);
                    detailActivity2.startActivity(resetIntent);
                    return;
                } else {
                    app.reflection.CrashReporter.reporter.reportException(new Exception("Model is not loaded to reset."));
                    return;
                }
            default:
                Activity hostActivity = this.activity;
                List<String> list4 = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(hostActivity, "this$0");
                // The flag is static on CountUpView, so clearing it affects every counter view in
                // the process, not just this screen.
                CountUpView.updateCounter = false;
                Boolean bool = Boolean.FALSE;
                Log.e("DWS", app.reflection.CrashReporter.concatToString("Update counter = ", bool));
                Intent purchaseIntent = new Intent(hostActivity.getBaseContext(), PurchaseActivity.class);
                // Origin tells apart the two ways into the purchase screen: this ad button, and
                // Detail_Reset from the dialog listener.
                purchaseIntent.putExtra("Origin", "Detail_Ad_button");
                hostActivity.startActivity(purchaseIntent);
                return;
        }
    }
}
