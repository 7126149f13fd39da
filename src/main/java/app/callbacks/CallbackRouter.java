/*
 * Routes four unrelated callback interfaces through one class: Google Play billing SKU results, a
 * cursor-consuming function, a value producer and a LiveData observer. Each callback casts the
 * shared final target to the type it expects, so an instance must be built with a target that
 * matches the interface it is registered under, or the cast throws ClassCastException. Only
 * produce switches on kind; the other callbacks ignore it. The billing path checks for a past
 * purchase of the PRO pack, then either stores the purchase and closes the screen or shows a
 * priced PRO button.
 */
package app.callbacks;

import app.provider.ResultProvider;
import app.reflection.CrashReporter;
import app.util.enums.AppLog;
import app.util.enums.EnumLabels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import bindings.ActivityPurchaseBinding;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import events.EventContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import persistence.EventStore;
import persistence.ValueSource;

import scheduling.ContentPurchaseBinding;
import scheduling.Scheduler;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.Application;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;
import tech.torbevik.dws.app.architecture.ui.StartActivity;
import tech.torbevik.dws.app.architecture.ui.purchase.PurchaseActivity;
import tech.torbevik.dws.app.services.NotificationJobIntentService;
import tech.torbevik.dws.library.fcm.FcmRegistrationIntentService;

import app.toast.ToastRunnable;

@SuppressWarnings("all")
public final class CallbackRouter implements ResultProvider.Producer, EventStore.Handler, Observer, SkuDetailsResponseListener {
    // Selects which callback behaviour this instance performs.
    public final int kind;
    /**
     * The object each callback acts on, cast per method: a PurchaseActivity, a Map of sets, a
     * ValueSource or Scheduler, or a StartActivity.
     */
    public final Object target;

    public CallbackRouter(Object target, int kind) {

        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles the SKU query result: on success it stores the list and scans past in-app purchases
     * for "get_pro_pack"; on failure it may reconnect or report, and it hides the PRO button.
     * Every branch that finds binding or skuDetailsList unset ends in a thrown exception rather
     * than returning.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
        PurchaseActivity target = (PurchaseActivity) this.target;

        List<String> SKUS = PurchaseActivity.skuIds;
        CrashReporter.checkNotNullParameter((Object) target, "this$0");

        // Response code 0 is the success path; any other code goes to the else branch below.
        if (billingResult.getResponseCode() == 0) {
            Log.d("PurchaseActivity", CrashReporter.concatToString("querySkuDetailsAsync, responseCode: ", Integer.valueOf(billingResult.getResponseCode())));
            CrashReporter.checkNotNull((Object) skuDetailsList);
            target.skuDetailsList = skuDetailsList;
            // Set only after a matching purchase is fully handled, so an exception in the steps
            // before it leaves it false and the button is shown as unbought.
            boolean packAlreadyBought = false;
            try {
                CrashReporter.checkNotNull((Object) target.billingClient);
                if (target.billingClient.isReady()) {
                    CrashReporter.checkNotNull((Object) target.billingClient);
                    // Only in-app purchases are checked, and the loop stops at the first one whose
                    // SKUs include the PRO pack id.
                    Iterable<Purchase> purchases = target.billingClient.queryPurchases("inapp").getPurchasesList();
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            if (purchase.getSkus().contains("get_pro_pack")) {
                                Log.d("PurchaseActivity", "PRO pack was bought");
                                // When the flag is already true, the purchase is still counted as
                                // bought but nothing is stored again and the activity stays open.
                                if (!CrashReporter.debugMode) {
                                    Context appContext = target.getApplicationContext();
                                    CrashReporter.checkNotNullNamed(appContext, "applicationContext");
                                    SharedPreferences settings = appContext.getSharedPreferences("DWS_PREFS", 0);
                                    CrashReporter.checkNotNullNamed(settings, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                                    SharedPreferences.Editor editor = settings.edit();
                                    CrashReporter.checkNotNullNamed(editor, "settings.edit()");
                                    editor.putBoolean("PRO_PACK_BOUGHT", true);
                                    // commit writes synchronously; its boolean result is not
                                    // checked.
                                    editor.commit();
                                    CrashReporter.debugMode = true;
                                    String string = target.getString(R.string.pro_pack_activated);
                                    CrashReporter.checkNotNullNamed(string, "getString(R.string.pro_pack_activated)");
                                    final String text = string;
                                    // The toast goes to whichever activity is current, and only
                                    // when it exists and is not finishing; a failure there is
                                    // logged and does not stop the steps below.
                                    Activity lastActivity = Application.currentActivity;
                                    if (lastActivity != null && !lastActivity.isFinishing()) {
                                        try {
                                            lastActivity.runOnUiThread(new ToastRunnable(lastActivity, text, 1));
                                        } catch (Exception e) {
                                            Log.e("Toaster", CrashReporter.concatToString("Error to show toast in main thread (#2): ", e.getMessage()), e);
                                        }
                                    }
                                    FcmRegistrationIntentService.enqueueWork(target, new Intent());
                                    target.finish();
                                }
                                packAlreadyBought = true;
                                break;
                            }
                        }
                    }
                    // Reached both when no purchase matched and when the purchase list was null.
                    if (!packAlreadyBought) {
                        target.onProPackNotBought();
                        Log.d("PurchaseActivity", "PRO pack wasn't bought yet");
                    }
                } else {
                    Log.e("PurchaseActivity", "checkPROPackBought FAIL : billingClient not ready");
                    CrashReporter.reporter.reportException(new Exception("checkPROPackBought FAIL : billingClient not ready"));
                }
            } catch (Exception e) {
                Log.e("PurchaseActivity", "checkPROPackBought FAIL : Exception!", e);
                AppLog.report("checkPROPackBought FAIL : Exception!", e, CrashReporter.reporter);
            }
            if (packAlreadyBought) {
                ActivityPurchaseBinding activityBinding = target.binding;
                if (activityBinding != null) {
                    ((Button) ((ContentPurchaseBinding) activityBinding.content).proButton).setVisibility(8);
                } else {
                    CrashReporter.throwUninitializedProperty("binding");
                    // throw null raises a NullPointerException, so this branch ends even if the
                    // call above returns.
                    throw null;
                }
            } else {
                ActivityPurchaseBinding activityBinding2 = target.binding;
                if (activityBinding2 != null) {
                    Button button = (Button) ((ContentPurchaseBinding) activityBinding2.content).proButton;
                    String string2 = target.getString(R.string.get_pro_price);
                    CrashReporter.checkNotNullNamed(string2, "getString(R.string.get_pro_price)");
                    Object[] objArr = new Object[1];
                    List<SkuDetails> list = target.skuDetailsList;
                    if (list != null) {
                        // The condition is always true, so this reads the price of the entry at
                        // index 1; the stored list must therefore hold at least two SKU details.
                        objArr[0] = list.get(true ? 1 : 0).getPrice();
                        String format = String.format(string2, Arrays.copyOf(objArr, 1));
                        CrashReporter.checkNotNullNamed(format, "format(format, *args)");
                        button.setText(format);
                        ActivityPurchaseBinding activityBinding3 = target.binding;
                        if (activityBinding3 != null) {
                            ((Button) ((ContentPurchaseBinding) activityBinding3.content).proButton).setVisibility(0);
                            // The hint runs about 1000 ms later on the looper of the thread that
                            // created this Handler.
                            new Handler().postDelayed(target::showProButtonHint, 1000);
                            try {
                                // The analytics event is logged only when the system setting
                                // "firebase.test.lab" is not "true"; a lookup failure just prints
                                // the stack trace.
                                if (!CrashReporter.areEqual((Object) "true", (Object) Settings.System.getString(target.getContentResolver(), "firebase.test.lab"))) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("item_name", "SHOW_PROButton_Shown");
                                    FirebaseAnalytics.getInstance(target).logEvent("view_item", bundle);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                    } else {
                        CrashReporter.throwUninitializedProperty("skuDetailsList");
                        throw null;
                    }
                } else {
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
            }
        } else {
            AppLog.logResponse(billingResult.getResponseCode(), "Can't querySkuDetailsAsync, responseCode: ", "PurchaseActivity");
            int i = billingResult.getResponseCode();
            // Per the log message, codes -1 and -3 mean the service is gone, so the client
            // reconnects instead of reporting.
            if (i == -1 || i == -3) {
                Log.d("PurchaseActivity", "Can't querySkuDetailsAsync, service disconnected. Trying to reconnect...");
                target.reconnectBillingClient();
            } else if (i != 6) {
                // Code 2 is neither logged here nor reported; every other code except 6 is
                // reported with its value.
                if (i != 2) {
                    CrashReporter.reporter.reportException(new Exception(CrashReporter.concatToString("onLoadProducts FAIL : ", (Object) Integer.valueOf(billingResult.getResponseCode()))));
                }
            } else {
                Log.d("PurchaseActivity", CrashReporter.concatToString("Can't querySkuDetailsAsync, ERROR: ", (Object) billingResult.getDebugMessage()));
                CrashReporter.reporter.reportException(new Exception(CrashReporter.concatToString("onLoadProducts FAIL : ", (Object) Integer.valueOf(billingResult.getResponseCode()))));
            }
            // All failure codes end with the PRO button hidden.
            ActivityPurchaseBinding activityBinding4 = target.binding;
            if (activityBinding4 != null) {
                ((Button) ((ContentPurchaseBinding) activityBinding4.content).proButton).setVisibility(8);
                return;
            }
            CrashReporter.throwUninitializedProperty("binding");
            throw null;
        }
    }

    /**
     * Every kind lands in the default branch. It groups cursor rows by the long in column 0 into
     * the target map, making an Entry from columns 1 and 2. Rows (5,a,b), (5,c,d), (7,e,f) give
     * {5: two entries, 7: one entry}. It returns null and reads until moveToNext fails.
     */
    @Override
    public Object apply(Object argument) {
        try {
            switch (kind) {
                // (kind 0, datatransport's CctTransportBackend request, read that library's private
                // fields: not kept.)
                default: {
                    final Map<Long, Set<EventStore.Entry>> result = (Map<Long, Set<EventStore.Entry>>) target;
                    final Cursor cursor = (Cursor) argument;
                    while (cursor.moveToNext()) {
                        long contextId = cursor.getLong(0);
                        Set<EventStore.Entry> entries = result.get(contextId);
                        // The set for a key is made the first time that key appears, so later rows
                        // with the same id add to the same set.
                        if (entries == null) {
                            entries = new HashSet<>();
                            result.put(contextId, entries);
                        }
                        entries.add(new EventStore.Entry(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
                }
            }
        } catch (Throwable e) {
            // Any Throwable, checked or not, is thrown on unchanged, because the interface method
            // declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    /**
     * Kind 1 returns the ValueSource's value; every other kind treats the target as a Scheduler
     * and returns null after dispatching.
     */
    @Override
    public Object produce() {
        switch (kind) {
            case 1: return ((ValueSource) target).get();
            default: {
                final Scheduler scheduler = (Scheduler) target;

                // Each pending item from the store is passed to the executor with the argument 1,
                // in the order the store returns them.
                for (EventContext context : scheduler.store.getPendingItems()) {
                    scheduler.executor.dispatch(context, 1);
                }

                return null;
            }
        }
    }

    /**
     * Observes a Boolean outcome for starting a goal: true moves the start screen on, and false is
     * only reported.
     */
    @Override
    public void onChanged(Object objResult) {
        StartActivity activity = (StartActivity) target;

        Boolean result = (Boolean) objResult;
        CrashReporter.checkNotNullParameter(activity, "this$0");
        CrashReporter.checkNotNullNamed(result, "result");
        if (result) {
            // DetailActivity opens only when a goal was selected; notifications are scheduled and
            // the activity finishes either way.
            if (activity.goalSelected) {
                activity.startActivity(new Intent(activity.getBaseContext(), DetailActivity.class));
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            NotificationJobIntentService.scheduler.scheduleNotifications(activity, true, null);
            activity.finish();
        } else {
            // On false the activity stays open and nothing is scheduled.
            EnumLabels.reportException("Some error occurred starting a goal.", CrashReporter.reporter);
        }
    }

    // (The Crashlytics/Perf callbacks, handle, logEvent, onSuccess and then, called private lambda
    // bodies of those libraries: not kept.)

    // Rethrows checked exceptions from apply without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at run time, so the original throwable
        // propagates, and the RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
