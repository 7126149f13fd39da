/*
 * Observes MainActivity data and the billing consume result. With kind 1 the observed value is a
 * goal count: below 1 it opens the start screen and finishes the activity. Otherwise it logs an
 * analytics event, pauses counter updates and shows a dialog that cannot be cancelled and offers
 * the PRO pack. Any other kind treats the value as the goal list and rebuilds it. A successful
 * consume logs, schedules the progress notification, shows a toast and shows the floating action
 * button; a failed one is reported.
 */
package app.ui.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import android.widget.Toast;
import androidx.lifecycle.Observer;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import java.util.List;

import tech.torbevik.countview.CountUpView;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.Application;
import tech.torbevik.dws.app.architecture.ui.MainActivity;
import tech.torbevik.dws.app.receivers.ProgressNotificationReceiver;

import app.schema.ActivityMainBinding;
import app.notifications.NotificationScheduler;
import app.reflection.CrashReporter;
import app.util.enums.AppLog;
import app.util.enums.EnumLabels;
import ui.dialog.SafeAlertDialogBuilder;
import app.toast.ToastRunnable;

public final class MainActivityObserver implements ConsumeResponseListener, Observer {
    public final int kind;
    public final MainActivity activity;

    public MainActivityObserver(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object p0) {
        // The default case comes first in the source but catches every kind except 1.
        switch (this.kind) {
            default: {
                MainActivity mainActivity = this.activity;
                // The cast is unchecked, so a value of the wrong type fails here with
                // ClassCastException.
                final List lst = (List) p0;
                List<String> productIds = MainActivity.productIds;
                CrashReporter.checkNotNullParameter(mainActivity, "this$0");
                CrashReporter.checkNotNullNamed(lst, "lst");
                mainActivity.setupGoalList(lst);
                break;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                final Integer count = (Integer) p0;
                List<String> productIds = MainActivity.productIds;
                CrashReporter.checkNotNullParameter(mainActivity, "this$0");
                CrashReporter.checkNotNullNamed(count, "count");
                // For example, a count of 0 opens the start screen with no dialog, while 1 or more
                // leads to the dialog.
                if (count.intValue() < 1) {
                    mainActivity.openStartActivity();
                    mainActivity.finish();
                    return;
                }
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(mainActivity.getContentResolver(), "firebase.test.lab"))) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("term", "A:Add new goal");
                        bundle.putString("item_name", "ACTION_PROPackNeeded");
                        FirebaseAnalytics.getInstance(mainActivity).logEvent("view_item", bundle);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                final String text = mainActivity.getString(R.string.pro_feature_locked_max_goals_one);
                CrashReporter.checkNotNullNamed(text, "when(GlobalVariables.DEF\u2026                        }");
                // Counter updates stay paused until MainActivityListener.onRefresh sets the flag
                // back to true.
                CountUpView.updateCounter = false;
                Log.e("DWS", CrashReporter.concatToString("Update counter = ", Boolean.FALSE));
                // The dialog cannot be cancelled, so it closes only through one of its two
                // buttons.
                new SafeAlertDialogBuilder(mainActivity).setTitle(CrashReporter.concatToString(" ", mainActivity.getString(R.string.get_pro))).setCancelable(false)
                        .setMessage(text).setIcon(R.drawable.ic_padlock)
                        .setPositiveButton(R.string.btn_know_more, new MainDialogClickListener(mainActivity, 2))
                        .setNegativeButton(R.string.answer_later, new MainCancelClickListener(mainActivity, 3)).show();
                break;
            }
        }
    }
    
    @Override
    public void onConsumeResponse(final BillingResult billingResult, final String purchaseToken) {
        final MainActivity mainActivity = this.activity;
        final List<String> productIds = MainActivity.productIds;
        CrashReporter.checkNotNullParameter(mainActivity, "this$0");
        final int responseCode = billingResult.getResponseCode();
        // Code 0 is the billing library's OK response.
        if (responseCode == 0) {
            AppLog.logResponse(responseCode, "AllowMultiplePurchases success, responseCode: ", "MainActivity");
            try {
                if (!CrashReporter.areEqual("true", Settings.System.getString(mainActivity.getContentResolver(), "firebase.test.lab"))) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("item_name", "ACTION_GET_PRO_MAIN_PurchaseOK");
                    FirebaseAnalytics.getInstance(mainActivity).logEvent("view_item", bundle);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // The notification is scheduled before the toast, so a toast failure does not affect
            // it.
            NotificationScheduler.INSTANCE.scheduleProgressNotification(mainActivity, ProgressNotificationReceiver.class);
            final String string = mainActivity.getString(R.string.pro_pack_activated);
            CrashReporter.checkNotNullNamed(string, "getString(R.string.pro_pack_activated)");
            final Application instance = Application.instance;
            final Activity currentActivity = Application.currentActivity;
            // The toast goes to whichever activity is current rather than to mainActivity. It is
            // posted with runOnUiThread so it runs on the UI thread, and is skipped when no
            // activity is current or it is finishing.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                try {
                    currentActivity.runOnUiThread(new ToastRunnable(currentActivity, string, Toast.LENGTH_LONG));
                }
                catch (Exception ex2) {
                    EnumLabels.logError(ex2, "Error to show toast in main thread (#2): ", "Toaster", ex2);
                }
            }
            final ActivityMainBinding binding = mainActivity.binding;
            if (binding == null) {
                CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            ((FloatingActionButton) binding.fab).show();
        }
        else {
            // On failure only a log line and a report follow; the button is left as it is.
            AppLog.logResponse(responseCode, "Can't allowMultiplePurchases, responseCode: ", "MainActivity");
            CrashReporter.reporter.reportException(new Exception(CrashReporter.concatToString("acknowledgePurchase FAIL : ", Integer.valueOf(billingResult.getResponseCode()))));
        }
    }
}
