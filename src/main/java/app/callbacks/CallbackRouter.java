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

import androidx.emoji2.text.k_2;
import androidx.lifecycle.Observer;

import billing.BillingResponse;
import billing.SkuDetailsCallback;

import bindings.ActivityPurchaseBinding;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.perf.config.RemoteConfigManager;

import events.EventContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import logging.Defaults;

import persistence.EventStore;
import persistence.ValueSource;

import scheduling.ContentPurchaseBinding;
import scheduling.Scheduler;

import tasks.PendingTask;
import tasks.ResultListener;
import tasks.TaskCallback;
import tasks.TaskHolder;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.Application;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;
import tech.torbevik.dws.app.architecture.ui.StartActivity;
import tech.torbevik.dws.app.architecture.ui.purchase.PurchaseActivity;
import tech.torbevik.dws.app.services.NotificationJobIntentService;
import tech.torbevik.dws.library.fcm.FcmRegistrationIntentService;

import app.toast.ToastRunnable;

import transport.DetailObserver;
import transport.ParsedValue;

@SuppressWarnings("all")
public final class CallbackRouter implements ResultProvider.Producer, EventStore.Handler, AnalyticsEventLogger, Deferred.DeferredHandler, TaskCallback, ResultListener, Observer, SkuDetailsCallback {
    // Selects which callback behaviour this instance performs.
    public final int kind;
    public final Object target;

    public CallbackRouter(Object target, int kind) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSkuDetailsResponse(BillingResponse billingResult, List skuDetailsList) {
        PurchaseActivity target = (PurchaseActivity) this.target;

        List<String> SKUS = PurchaseActivity.skuIds;
        CrashReporter.checkNotNullParameter((Object) target, "this$0");

        if (billingResult.responseCode == 0) {
            Log.d("PurchaseActivity", CrashReporter.concatToString("querySkuDetailsAsync, responseCode: ", Integer.valueOf(billingResult.responseCode)));
            CrashReporter.checkNotNull((Object) skuDetailsList);
            target.skuDetailsList = skuDetailsList;
            boolean packAlreadyBought = false;
            try {
                CrashReporter.checkNotNull((Object) target.billingClient);
                if (target.billingClient.isReady()) {
                    CrashReporter.checkNotNull((Object) target.billingClient);
                    Iterable<Purchase> purchases = target.billingClient.queryPurchases("inapp").a;
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            if (CrashReporter.areEqual((Object) purchase.getSku(), "get_pro_pack")) {
                                Log.d("PurchaseActivity", "PRO pack was bought");
                                if (!CrashReporter.debugMode) {
                                    Context appContext = target.getApplicationContext();
                                    CrashReporter.checkNotNullNamed(appContext, "applicationContext");
                                    SharedPreferences settings = appContext.getSharedPreferences("DWS_PREFS", 0);
                                    CrashReporter.checkNotNullNamed(settings, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                                    SharedPreferences.Editor editor = settings.edit();
                                    CrashReporter.checkNotNullNamed(editor, "settings.edit()");
                                    editor.putBoolean("PRO_PACK_BOUGHT", true);
                                    editor.commit();
                                    CrashReporter.debugMode = true;
                                    String string = target.getString(R.string.pro_pack_activated);
                                    CrashReporter.checkNotNullNamed(string, "getString(R.string.pro_pack_activated)");
                                    final String text = string;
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
                        objArr[0] = list.get(true ? 1 : 0).b.optString("price");
                        String format = String.format(string2, Arrays.copyOf(objArr, 1));
                        CrashReporter.checkNotNullNamed(format, "format(format, *args)");
                        button.setText(format);
                        ActivityPurchaseBinding activityBinding3 = target.binding;
                        if (activityBinding3 != null) {
                            ((Button) ((ContentPurchaseBinding) activityBinding3.content).proButton).setVisibility(0);
                            new Handler().postDelayed(new k_2(target, 7), 1000);
                            try {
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
            AppLog.logResponse(billingResult.responseCode, "Can't querySkuDetailsAsync, responseCode: ", "PurchaseActivity");
            int i = billingResult.responseCode;
            if (i == -1 || i == -3) {
                Log.d("PurchaseActivity", "Can't querySkuDetailsAsync, service disconnected. Trying to reconnect...");
                target.reconnectBillingClient();
            } else if (i != 6) {
                if (i != 2) {
                    CrashReporter.reporter.reportException(new Exception(CrashReporter.concatToString("onLoadProducts FAIL : ", (Object) Integer.valueOf(billingResult.responseCode))));
                }
            } else {
                Log.d("PurchaseActivity", CrashReporter.concatToString("Can't querySkuDetailsAsync, ERROR: ", (Object) billingResult.debugMessage));
                CrashReporter.reporter.reportException(new Exception(CrashReporter.concatToString("onLoadProducts FAIL : ", (Object) Integer.valueOf(billingResult.responseCode))));
            }
            ActivityPurchaseBinding activityBinding4 = target.binding;
            if (activityBinding4 != null) {
                ((Button) ((ContentPurchaseBinding) activityBinding4.content).proButton).setVisibility(8);
                return;
            }
            CrashReporter.throwUninitializedProperty("binding");
            throw null;
        }
    }

    @Override
    public Object apply(Object argument) {
        try {
            switch (kind) {
                case 0: {
                    final CctTransportBackend backend = (CctTransportBackend) target;

                    CctTransportBackend.Request request = (CctTransportBackend.Request) argument;

                    Defaults.logFormatted("CctTransportBackend", "Making request to: %s", request.url);

                    final HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.readTimeout);

                    connection.setDoOutput(true); // Making this a post request.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");

                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");

                    final String apiKey = request.apiKey;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }

                    try (OutputStream os = connection.getOutputStream();
                         OutputStream gzipOs = new GZIPOutputStream(os)) {

                        backend.encoder.encode(request.body, new BufferedWriter(new OutputStreamWriter(gzipOs)));
                    } catch (ConnectException | UnknownHostException e) {
                        Defaults.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new CctTransportBackend.Response(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        Defaults.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new CctTransportBackend.Response(400, null, 0L);
                    }

                    int responseCode = connection.getResponseCode();

                    Defaults.logInfo("CctTransportBackend", "Status Code: " + responseCode);
                    Defaults.logInfo("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
                    Defaults.logInfo("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));

                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = connection.getHeaderField("Location");
                        return new CctTransportBackend.Response(responseCode, new URL(location), 0L);
                    }

                    if (responseCode != 200) {
                        return new CctTransportBackend.Response(responseCode, null, 0L);
                    }

                    try (InputStream inputStream = connection.getInputStream();
                         InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                        final ParsedValue value = (ParsedValue) DetailObserver.parse(new BufferedReader(new InputStreamReader(responseStream)));

                        return new CctTransportBackend.Response(responseCode, null, value.value);
                    }
                }
                default: {
                    final Map<Long, Set<EventStore.Entry>> result = (Map<Long, Set<EventStore.Entry>>) target;
                    final Cursor cursor = (Cursor) argument;
                    while (cursor.moveToNext()) {
                        long contextId = cursor.getLong(0);
                        Set<EventStore.Entry> entries = result.get(contextId);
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
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object produce() {
        switch (kind) {
            case 1: return ((ValueSource) target).get();
            default: {
                final Scheduler scheduler = (Scheduler) target;

                for (EventContext context : scheduler.store.getPendingItems()) {
                    scheduler.executor.dispatch(context, 1);
                }

                return null;
            }
        }
    }

    @Override
    public void onChanged(Object objResult) {
        StartActivity activity = (StartActivity) target;

        Boolean result = (Boolean) objResult;
        CrashReporter.checkNotNullParameter((Object) activity, "this$0");
        CrashReporter.checkNotNullNamed((Object) result, "result");
        if (result) {
            if (activity.goalSelected) {
                activity.startActivity(new Intent(activity.getBaseContext(), DetailActivity.class));
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            NotificationJobIntentService.scheduler.schedule(activity, true, null);
            activity.finish();
        } else {
            EnumLabels.reportException("Some error occurred starting a goal.", CrashReporter.reporter);
        }
    }

    @Override
    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) target, provider);
    }

    @Override
    public void logEvent(String str, Bundle bundle) {
        AnalyticsDeferredProxy.b((AnalyticsDeferredProxy) target, str, bundle);
    }

    @Override
    public void onSuccess(Object fetched) {
        RemoteConfigManager.a((RemoteConfigManager) target, (Boolean) fetched);
    }

    @Override
    public Object then(PendingTask task) {

        return Utils.b((TaskHolder) target, task);
    }

    // Rethrows checked exceptions from apply without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
