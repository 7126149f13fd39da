/*
 * Handles two MainActivity callbacks: the billing product-details result and swipe-to-refresh. On
 * a successful details query it stores the list and scans in-app purchases for "get_pro_pack". The
 * floating action button is hidden when that purchase is found and shown otherwise. Failed queries
 * either restart the billing connection or are reported. A refresh re-observes the view model,
 * rebuilds the goal list from the current value and turns counter updates back on.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;
import java.util.List;

import tech.torbevik.countview.CountUpView;
import tech.torbevik.dws.app.architecture.ui.MainActivity;

import app.schema.ActivityMainBinding;
import app.reflection.CrashReporter;
import app.util.enums.AppLog;
import app.viewmodel.MainViewModel;

public final class MainActivityListener implements SkuDetailsResponseListener, SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(final BillingResult billingResult, final List lst) {
        final MainActivity mainActivity = this.activity;
        final List<String> productIds = MainActivity.productIds;
        CrashReporter.checkNotNullParameter(mainActivity, "this$0");
        final int responseCode = billingResult.getResponseCode();
        // Code 0 is the billing library's OK response; every other code goes to the error branch.
        if (responseCode == 0) {
            Log.d("MainActivity", CrashReporter.concatToString("querySkuDetailsAsync, responseCode: ", Integer.valueOf(responseCode)));
            CrashReporter.checkNotNull(lst);
            // The product list is stored before the purchase check, so it is kept even if that
            // check fails.
            mainActivity.skuDetailsList = lst;
            boolean bought = false;
            try {
                final BillingClient client = mainActivity.billingClient;
                CrashReporter.checkNotNull(client);
                // When the client is not ready, the failure is reported, bought stays false and
                // the button is shown.
                if (client.isReady()) {
                    final BillingClient client2 = mainActivity.billingClient;
                    CrashReporter.checkNotNull(client2);
                    final Iterable purchases = client2.queryPurchases("inapp").getPurchasesList();
                    if (purchases != null) {
                        final Iterator iterator = purchases.iterator();
                        while (iterator.hasNext()) {
                            // The first purchase whose SKUs include the PRO pack ends the scan.
                            if (((Purchase)iterator.next()).getSkus().contains("get_pro_pack")) {
                                Log.d("MainActivity", "PRO pack was bought");
                                // The preference write runs only while debugMode is false, and the
                                // flag is then set to true, so later matches skip the write while
                                // it stays true.
                                if (!CrashReporter.debugMode) {
                                    final Context applicationContext = mainActivity.getApplicationContext();
                                    CrashReporter.checkNotNullNamed(applicationContext, "applicationContext");
                                    final SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE);
                                    CrashReporter.checkNotNullNamed(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                                    CrashReporter.checkNotNullNamed(edit, "settings.edit()");
                                    edit.putBoolean("PRO_PACK_BOUGHT", true);
                                    // commit writes synchronously on this thread.
                                    edit.commit();
                                    CrashReporter.debugMode = true;
                                }
                                bought = true;
                                break;
                            }
                        }
                    }
                    // Reached when the purchase list is missing or holds no PRO pack
                    if (!bought) {
                        // Runs when the purchase list is null, empty or lacks the PRO pack.
                        mainActivity.queryPurchases();
                        Log.d("MainActivity", "PRO pack wasn't bought yet");
                    }
                }
                else {
                    Log.e("MainActivity", "checkPROPackBought FAIL : billingClient not ready");
                    CrashReporter.reporter.reportException(new Exception("checkPROPackBought FAIL : billingClient not ready"));
                }
            }
            catch (Exception ex) {
                Log.e("MainActivity", "checkPROPackBought FAIL : Exception!", ex);
                AppLog.report("checkPROPackBought FAIL : Exception!", ex, CrashReporter.reporter);
                // Any exception sets bought back to false, so the button is shown even if the pack
                // was matched before the failure.
                bought = false;
            }
            // For example, a found PRO pack hides the button, while a missing one, a client that
            // is not ready or an exception shows it and logs an analytics event.
            if (bought) {
                final ActivityMainBinding binding = mainActivity.binding;
                if (binding == null) {
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
                ((FloatingActionButton) binding.fab).hide();
            }
            else {
                final ActivityMainBinding binding2 = mainActivity.binding;
                if (binding2 == null) {
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
                ((FloatingActionButton) binding2.fab).show();
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(mainActivity.getContentResolver(), "firebase.test.lab"))) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("item_name", "SHOW_ADDButton_shown");
                        FirebaseAnalytics.getInstance(mainActivity).logEvent("view_item", bundle);
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        else {
            AppLog.logResponse(responseCode, "Can't querySkuDetailsAsync, responseCode: ", "MainActivity");
            final int responseCode2 = billingResult.getResponseCode();
            // In the billing library, -1 is SERVICE_DISCONNECTED and -3 is SERVICE_TIMEOUT; both
            // trigger a reconnect instead of a report.
            if (responseCode2 == -1 || responseCode2 == -3) {
                Log.d("MainActivity", "Can't querySkuDetailsAsync, service disconnected. Trying to reconnect...");
                mainActivity.startBillingConnection();
                return;
            }
            // Code 2 (SERVICE_UNAVAILABLE) is ignored, and code 6 (ERROR) logs the debug message
            // and is reported. Every other code is reported without a log line.
            switch (responseCode2) {
                default: {
                    CrashReporter.reporter.reportException(new Exception(CrashReporter.concatToString("onLoadProducts FAIL : ", Integer.valueOf(billingResult.getResponseCode()))));
                    break;
                }
                case 2: {
                    break;
                }
                case 6: {
                    Log.d("MainActivity", CrashReporter.concatToString("Can't querySkuDetailsAsync, ERROR: ", billingResult.getDebugMessage()));
                    CrashReporter.reporter.reportException(new Exception(CrashReporter.concatToString("onLoadProducts FAIL : ", Integer.valueOf(billingResult.getResponseCode()))));
                    break;
                }
            }
        }
    }
    
    @Override
    public void onRefresh() {
        final MainActivity mainActivity = this.activity;
        final List<String> productIds = MainActivity.productIds;
        CrashReporter.checkNotNullParameter(mainActivity, "this$0");
        // The view model is observed again before its current goals are read.
        mainActivity.observeViewModel();
        final MainViewModel mainViewModel = mainActivity.mainViewModel;
        if (mainViewModel == null) {
            CrashReporter.throwUninitializedProperty("mainViewModel");
            throw null;
        }
        // A null goal value leaves the existing list untouched.
        if (mainViewModel.goals.getValue() != null) {
            final MainViewModel mainViewModel2 = mainActivity.mainViewModel;
            if (mainViewModel2 == null) {
                CrashReporter.throwUninitializedProperty("mainViewModel");
                throw null;
            }
            final Object goals = mainViewModel2.goals.getValue();
            CrashReporter.checkNotNull(goals);
            mainActivity.setupGoalList((List)goals);
        }
        // This re-enables the counter updates that MainActivityObserver turns off while its PRO
        // dialog is open.
        CountUpView.updateCounter = true;
        Log.e("DWS", CrashReporter.concatToString("Update counter = ", Boolean.TRUE));
    }
}
