/*
 * Handles the dismissing or choice button of several main-screen dialogs, with the behaviour
 * picked by the action code given at construction. Code 0 logs that sharing was cancelled, and
 * code 1 saves the picked list view mode and rebuilds the goal list. Code 2 logs that turning on
 * notifications was cancelled, and any other code logs that the PRO pack prompt was cancelled and
 * dismisses the dialog. Each analytics event is skipped on Firebase Test Lab devices, and its
 * failures are only printed. Codes 0, 1 and the catch-all end by setting the static
 * CountUpView.updateCounter flag back to true; code 2 leaves it unchanged.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import tech.torbevik.countview.CountUpView;
import tech.torbevik.dws.app.architecture.ui.MainActivity;

import app.reflection.CrashReporter;
import app.viewmodel.MainViewModel;

public final class MainCancelClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainCancelClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The constructor's action code picks the branch; the click's own position argument is
        // used only by code 1.
        int i2 = this.action;
        if (i2 == 0) {
            MainActivity mainActivity = this.activity;
            List<String> list = MainActivity.productIds;
            CrashReporter.checkNotNullParameter(mainActivity, "this$0");
            try {
                if (!CrashReporter.areEqual("true", Settings.System.getString(mainActivity.getContentResolver(), "firebase.test.lab"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "ACTION_ShareApp_Cancelled");
                    FirebaseAnalytics.getInstance(mainActivity).logEvent("view_item", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Counter updates resume once the share dialog is gone, and the log line records the
            // new flag value.
            CountUpView.updateCounter = true;
            Log.e("DWS", CrashReporter.concatToString("Update counter = ", Boolean.TRUE));
        } else if (i2 == 1) {
            MainActivity mainActivity2 = this.activity;
            List<String> list2 = MainActivity.productIds;
            CrashReporter.checkNotNullParameter(mainActivity2, "this$0");
            // The view mode is kept as MAIN_LIST_VIEW_MODE in the app-private DWS_PREFS
            // preferences file.
            SharedPreferences sharedPreferences = mainActivity2.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE);
            CrashReporter.checkNotNullNamed(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
            SharedPreferences.Editor edit = sharedPreferences.edit();
            CrashReporter.checkNotNullNamed(edit, "settings.edit()");
            // The chosen list item index is stored 1-based
            edit.putInt("MAIN_LIST_VIEW_MODE", i + 1);
            // commit writes synchronously, so the new mode is stored before the list is rebuilt
            // below; choosing the third item (which = 2) stores 3.
            edit.commit();
            try {
                if (!CrashReporter.areEqual("true", Settings.System.getString(mainActivity2.getContentResolver(), "firebase.test.lab"))) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("item_name", "ACTION_ViewMode_Changed");
                    FirebaseAnalytics.getInstance(mainActivity2).logEvent("view_item", bundle2);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The view model is observed again before the list is rebuilt; a missing view model
            // ends the call through the reporter's uninitialized-property error.
            mainActivity2.observeViewModel();
            MainViewModel mainViewModel = mainActivity2.mainViewModel;
            if (mainViewModel == null) {
                CrashReporter.throwUninitializedProperty("mainViewModel");
                throw null;
            } else if (mainViewModel.goals.getValue() != null) {
                MainViewModel mainViewModel2 = mainActivity2.mainViewModel;
                if (mainViewModel2 != null) {
                    Object goals = mainViewModel2.goals.getValue();
                    CrashReporter.checkNotNull(goals);
                    mainActivity2.setupGoalList((List) goals);
                } else {
                    CrashReporter.throwUninitializedProperty("mainViewModel");
                    throw null;
                }
            }
            CountUpView.updateCounter = true;
            Log.e("DWS", CrashReporter.concatToString("Update counter = ", Boolean.TRUE));
        } else if (i2 != 2) {
            MainActivity mainActivity3 = this.activity;
            List<String> list3 = MainActivity.productIds;
            CrashReporter.checkNotNullParameter(mainActivity3, "this$0");
            try {
                if (!CrashReporter.areEqual("true", Settings.System.getString(mainActivity3.getContentResolver(), "firebase.test.lab"))) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("item_name", "ACTION_PROPackNeeded_Cancelled");
                    FirebaseAnalytics.getInstance(mainActivity3).logEvent("view_item", bundle3);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // Only this branch dismisses the dialog explicitly.
            dialogInterface.dismiss();
            CountUpView.updateCounter = true;
            Log.e("DWS", CrashReporter.concatToString("Update counter = ", Boolean.TRUE));
        } else {
            MainActivity mainActivity4 = this.activity;
            List<String> list4 = MainActivity.productIds;
            CrashReporter.checkNotNullParameter(mainActivity4, "this$0");
            try {
                if (!CrashReporter.areEqual("true", Settings.System.getString(mainActivity4.getContentResolver(), "firebase.test.lab"))) {
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("item_name", "ACTION_TurnOnNotifications_Cancelled");
                    FirebaseAnalytics.getInstance(mainActivity4).logEvent("view_item", bundle4);
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }
}
