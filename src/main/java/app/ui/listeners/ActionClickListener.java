package app.ui.listeners;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import app.activity.ThemeActivity;
import billing.BillingFlowParams;
import billing.BillingResponseCodes;
import billing.BillingResult;
import billing.BuyIntentTask;
import billing.ResponseListenerHolder;
import billing.SkuDetailsBuyTask;
import billinglog.BillingLogger;
import content.ContextColors;
import app.util.enums.AppLog;
import permissions.PermissionRequester;
import app.reflection.CrashReporter;
import share.hallOfFame.HallOfFameShare;
import viewmodel.state.CounterState;
import app.viewmodel.DetailViewModel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torbevik.dws.app.architecture.ui.AboutActivity;
import tech.torbevik.dws.app.architecture.ui.BackupRestoreActivity;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity;
import tech.torbevik.dws.app.architecture.ui.purchase.PurchaseActivity;
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetBGWorkNoticeActivity;
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetUpdateModeSelectionActivity;

/**
 * One click listener shared by several screens. index picks the branch, and target must be the
 * activity type that branch casts to, otherwise the click throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    /**
     * The caller must pair i with the matching activity: 0 About, 1 BackupRestore, 2 Detail, 3
     * ResetGoal, 4 Purchase, 5 WidgetBGWorkNotice, any other WidgetUpdateModeSelection.
     */
    public ActionClickListener(ThemeActivity themeActivity, int i) {
        this.index = i;
        this.target = themeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                AboutActivity aboutActivity = (AboutActivity) this.target;
                int aboutRequestCode = AboutActivity.requestCode;
                CrashReporter.checkNotNullParameter(aboutActivity, "this$0");
                Intent intent = new Intent(aboutActivity, PurchaseActivity.class);
                intent.putExtra("Origin", "About");
                aboutActivity.startActivity(intent);
                return;
            case 1:
                BackupRestoreActivity backupRestoreActivity = (BackupRestoreActivity) this.target;
                int backupRequestCode = BackupRestoreActivity.requestCode;
                CrashReporter.checkNotNullParameter(backupRestoreActivity, "this$0");
                // 0 is PackageManager.PERMISSION_GRANTED.
                boolean isGranted = ContextColors.checkPermission(backupRestoreActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
                if (!isGranted) {
                    // This click does not start the backup while permission is missing. 456
                    // identifies this request in the permission result.
                    PermissionRequester.requestPermissions(backupRestoreActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 456);
                }
                if (isGranted) {
                    backupRestoreActivity.startBackup();
                    return;
                }
                return;
            case 2:
                DetailActivity detailActivity = (DetailActivity) this.target;
                List<String> productIds = DetailActivity.productIds;
                CrashReporter.checkNotNullParameter(detailActivity, "this$0");
                DetailViewModel detailViewModel = detailActivity.detailViewModel;
                if (detailViewModel == null) {
                    // If this call returns, throw null raises a NullPointerException, so the
                    // branch never continues with a null model.
                    CrashReporter.throwUninitializedProperty("detailViewModel");
                    throw null;
                } else if (detailViewModel.hasGoal()) {
                    DetailViewModel detailViewModel2 = detailActivity.detailViewModel;
                    if (detailViewModel2 == null) {
                        CrashReporter.throwUninitializedProperty("detailViewModel");
                        throw null;
                    }
                    Object value = detailViewModel2.goal.getValue();
                    CrashReporter.checkNotNull(value);
                    CounterState counterState = (CounterState) value;
                    Date time = Calendar.getInstance().getTime();
                    CrashReporter.checkNotNullExpressionValue(time, "getInstance().time");
                    Date startDate = counterState.getCurrentCounter().getStartDate();
                    CrashReporter.checkNotNull(startDate);
                    // Whole days, truncated toward zero: 47 hours gives 1. A start date in the
                    // future gives a negative count.
                    int days = (int) TimeUnit.DAYS.convert(time.getTime() - startDate.getTime(), TimeUnit.MILLISECONDS);
                    // An ended record longer than the current run is shared instead of the run
                    boolean shareRecord = days < counterState.getRecordCounter().getCounter() && counterState.getRecordCounter().getEndDate() != null;
                    if (shareRecord) {
                        // The shared count becomes the record's length instead of the current run.
                        days = counterState.getRecordCounter().getCounter();
                    }
                    // Highest level whose threshold the day count reaches
                    int[] levels = AppLog.levels();
                    int length = levels.length;
                    int logLevel = 1;
                    int levelIndex = 0;
                    // The loop relies on thresholds rising in array order and stops at the first
                    // level whose threshold exceeds days. With thresholds 0, 7 and 30 and 10 days,
                    // it keeps the level of threshold 7. logLevel stays 1 when the first threshold
                    // already exceeds days.
                    while (levelIndex < length) {
                        int level = levels[levelIndex];
                        levelIndex++;
                        if (AppLog.levelThreshold(level) > days) {
                            break;
                        }
                        logLevel = level;
                    }
                    // Any goal type other than 2 is shared as type 1.
                    int typeId = counterState.getGoal().type == 2 ? 2 : 1;

                    HallOfFameShare hallOfFameShare = new HallOfFameShare();
                    String goalName = counterState.getGoal().title;
                    int logLevelRes = AppLog.levelNameRes(logLevel);
                    // An end date is passed only when sharing an ended record; a current run is
                    // shared without one.
                    Date endDate = shareRecord ? counterState.getRecordCounter().getEndDate() : null;
                    hallOfFameShare.shareHallOfFame(detailActivity, goalName, typeId, days, logLevelRes, endDate, true);
                    return;
                } else {
                    // Without a loaded goal nothing is shared; the case is only reported.
                    CrashReporter.reporter.reportException(new Exception("Model is not loaded to share the record. ???"));
                    return;
                }
            case 3:
                ResetGoalActivity resetGoalActivity = (ResetGoalActivity) this.target;
                int resetRequestCode = ResetGoalActivity.requestCode;
                CrashReporter.checkNotNullParameter(resetGoalActivity, "this$0");
                // Leaves the screen the same way the back button does.
                resetGoalActivity.onBackPressed();
                return;
            case 4:
                PurchaseActivity purchaseActivity = (PurchaseActivity) this.target;
                List<String> skuIds = PurchaseActivity.skuIds;
                CrashReporter.checkNotNullParameter(purchaseActivity, "this$0");
                List skuDetailsList = purchaseActivity.skuDetailsList;
                // Reported when the screen start time is unknown
                String defaultDecision = "Decision: -1 seconds";
                // Every failure inside this block leaves with break launchFlow instead of
                // returning. This way the analytics event below is still logged whether the launch
                // succeeded, was rejected or the list was missing.
                launchFlow:
                {
                    if (skuDetailsList != null) {
                        // Only the second entry of skuDetailsList is bought.
                        SkuDetails sku = (SkuDetails) skuDetailsList.get(1);
                        ArrayList<SkuDetails> skuList = new ArrayList<>();
                        skuList.add(sku);
                        if (skuList.isEmpty()) {
                            throw new IllegalArgumentException("SkuDetails must be provided.");
                        }
                        // A null entry is rejected with IllegalArgumentException before any
                        // billing call.
                        int size = skuList.size();
                        for (int skuIndex = 0; skuIndex < size; skuIndex++) {
                            if (skuList.get(skuIndex) == null) {
                                throw new IllegalArgumentException("SKU cannot be null.");
                            }
                        }
                        // Type and package checks run only for lists of more than one SKU. Any
                        // pair involving a play_pass_subs SKU is exempt from both.
                        if (skuList.size() > 1) {
                            SkuDetails skuDetails = skuList.get(0);
                            String type = skuDetails.getType();
                            int size2 = skuList.size();
                            for (int typeIndex = 0; typeIndex < size2; typeIndex++) {
                                SkuDetails skuDetails2 = skuList.get(typeIndex);
                                if (!type.equals("play_pass_subs") && !skuDetails2.getType().equals("play_pass_subs") && !type.equals(skuDetails2.getType())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                            }
                            String packageName = skuDetails.c();
                            int size3 = skuList.size();
                            for (int packageIndex = 0; packageIndex < size3; packageIndex++) {
                                SkuDetails skuDetails3 = skuList.get(packageIndex);
                                if (!type.equals("play_pass_subs") && !skuDetails3.getType().equals("play_pass_subs") && !packageName.equals(skuDetails3.c())) {
                                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                                }
                            }
                        }
                        BillingFlowParams params = new BillingFlowParams();
                        params.a = !skuList.get(0).c().isEmpty();
                        params.b = null;
                        params.e = null;
                        params.c = null;
                        params.d = null;
                        params.f = 0;
                        params.g = skuList;
                        params.h = false;
                        BillingClient billingClient = purchaseActivity.billingClient;
                        CrashReporter.checkNotNull(billingClient);
                        BillingClientImpl clientImpl = (BillingClientImpl) billingClient;
                        // When not ready, the listener gets SERVICE_DISCONNECTED and no connection
                        // attempt is made on this click.
                        if (!clientImpl.isReady()) {
                            ((ResponseListenerHolder) clientImpl.d.c).listener.onPurchasesUpdated(BillingResponseCodes.SERVICE_DISCONNECTED, null);
                        } else {
                            ArrayList skuDetailsCopy = new ArrayList<>();
                            skuDetailsCopy.addAll(params.g);
                            SkuDetails firstSku = (SkuDetails) skuDetailsCopy.get(0);
                            String skuType = firstSku.getType();
                            // Each unsupported case is reported to the purchases listener with its
                            // own response code instead of throwing. The click then falls through
                            // to the analytics logging.
                            if (skuType.equals("subs") && !clientImpl.h) {
                                BillingLogger.logWarning("BillingClient", "Current client doesn't support subscriptions.");
                                ((ResponseListenerHolder) clientImpl.d.c).listener.onPurchasesUpdated(BillingResponseCodes.SUBSCRIPTIONS_NOT_SUPPORTED, null);
                            } else {
                                String oldSku = params.c;
                                if (oldSku != null && !clientImpl.i) {
                                    BillingLogger.logWarning("BillingClient", "Current client doesn't support subscriptions update.");
                                    ((ResponseListenerHolder) clientImpl.d.c).listener.onPurchasesUpdated(BillingResponseCodes.SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED, null);
                                } else if ((params.h || params.b != null || params.e != null || params.f != 0 || params.a) && !clientImpl.k) {
                                    BillingLogger.logWarning("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    ((ResponseListenerHolder) clientImpl.d.c).listener.onPurchasesUpdated(BillingResponseCodes.EXTRA_PARAMS_NOT_SUPPORTED, null);
                                } else if (skuDetailsCopy.size() <= 1 || clientImpl.p) {
                                    // Joins the SKUs with ", " using SkuDetails.toString(); three
                                    // SKUs give "A, B, C".
                                    String skusText = "";
                                    for (int textIndex = 0; textIndex < skuDetailsCopy.size(); textIndex++) {
                                        skusText = skusText + skuDetailsCopy.get(textIndex);
                                        if (textIndex < skuDetailsCopy.size() - 1) {
                                            skusText = skusText.concat(", ");
                                        }
                                    }
                                    BillingLogger.logVerbose("BillingClient", "Constructing buy intent for " + skusText + ", item type: " + skuType);
                                    Future future;
                                    if (clientImpl.k) {
                                        boolean supportsPendingPurchases = clientImpl.l;
                                        boolean enablePendingPurchases = clientImpl.q;
                                        String libraryVersion = clientImpl.b;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("playBillingLibraryVersion", libraryVersion);
                                        int prorationMode = params.f;
                                        // A proration mode of 0 is left out of the bundle.
                                        if (prorationMode != 0) {
                                            bundle.putInt("prorationMode", prorationMode);
                                        }
                                        if (!TextUtils.isEmpty(params.b)) {
                                            bundle.putString("accountId", params.b);
                                        }
                                        if (!TextUtils.isEmpty(params.e)) {
                                            bundle.putString("obfuscatedProfileId", params.e);
                                        }
                                        if (params.h) {
                                            bundle.putBoolean("vr", true);
                                        }
                                        if (!TextUtils.isEmpty(params.c)) {
                                            bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{params.c})));
                                        }
                                        if (!TextUtils.isEmpty(params.d)) {
                                            bundle.putString("oldSkuPurchaseToken", params.d);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("oldSkuPurchaseId", null);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("paymentsPurchaseParams", null);
                                        }
                                        if (supportsPendingPurchases && enablePendingPurchases) {
                                            bundle.putBoolean("enablePendingPurchases", true);
                                        }
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                        ArrayList<String> offerIds = new ArrayList<>();
                                        ArrayList<Integer> offerTypes = new ArrayList<>();
                                        int skuCount = skuDetailsCopy.size();
                                        boolean hasOfferIdToken = false;
                                        boolean hasOfferId = false;
                                        boolean hasOfferType = false;
                                        // offerIdTokens, offerIds and offerTypes get exactly one
                                        // entry per SKU, empty or 0 when absent, so they stay
                                        // index-aligned with skuDetailsCopy. skuDetailsTokens
                                        // keeps only non-empty tokens and can be shorter.
                                        for (int detailsIndex = 0; detailsIndex < skuCount; detailsIndex++) {
                                            SkuDetails details = (SkuDetails) skuDetailsCopy.get(detailsIndex);
                                            if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                                skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                                            }
                                            String originalJson = details.a;
                                            String offerIdToken = "";
                                            try {
                                                offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                            } catch (JSONException e) {
                                                // the token stays empty
                                            }
                                            String offerId = details.b.optString("offer_id");
                                            int offerType = details.b.optInt("offer_type");
                                            offerIdTokens.add(offerIdToken);
                                            // Each list goes into the bundle only if at least one
                                            // of its entries is non-empty or non-zero.
                                            hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                            offerIds.add(offerId);
                                            hasOfferId |= !TextUtils.isEmpty(offerId);
                                            offerTypes.add(Integer.valueOf(offerType));
                                            hasOfferType |= offerType != 0;
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (hasOfferIdToken) {
                                            // Any offer token without clientImpl.n rejects the
                                            // whole launch with OFFER_ID_TOKEN_NOT_SUPPORTED, and
                                            // no bundle is sent.
                                            if (!clientImpl.n) {
                                                ((ResponseListenerHolder) clientImpl.d.c).listener.onPurchasesUpdated(BillingResponseCodes.OFFER_ID_TOKEN_NOT_SUPPORTED, null);
                                                break launchFlow;
                                            }
                                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                        }
                                        if (hasOfferId) {
                                            bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                        }
                                        if (hasOfferType) {
                                            bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                        }
                                        boolean hasPackageName;
                                        if (!TextUtils.isEmpty(firstSku.c())) {
                                            bundle.putString("skuPackageName", firstSku.c());
                                            hasPackageName = true;
                                        } else {
                                            hasPackageName = false;
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("accountName", null);
                                        }
                                        if (skuDetailsCopy.size() > 1) {
                                            // The first SKU travels separately as firstSku in the
                                            // task, so only the rest go here. Three SKUs give two
                                            // entries in each list.
                                            ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsCopy.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsCopy.size() - 1);
                                            for (int additionalIndex = 1; additionalIndex < skuDetailsCopy.size(); additionalIndex++) {
                                                additionalSkus.add(((SkuDetails) skuDetailsCopy.get(additionalIndex)).getSku());
                                                additionalSkuTypes.add(((SkuDetails) skuDetailsCopy.get(additionalIndex)).getType());
                                            }
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                        // PROXY_PACKAGE is read from the intent that opened
                                        // PurchaseActivity. A package that is not installed is
                                        // sent as "package not found" rather than aborting the
                                        // launch.
                                        if (!TextUtils.isEmpty(purchaseActivity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                            String proxyPackage = purchaseActivity.getIntent().getStringExtra("PROXY_PACKAGE");
                                            bundle.putString("proxyPackage", proxyPackage);
                                            try {
                                                bundle.putString("proxyPackageVersion", clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                bundle.putString("proxyPackageVersion", "package not found");
                                            }
                                        }
                                        // First match wins: 15, then 9, then 7, then 6. params.h
                                        // is set false above, so only 15, 9 or 6 can result here.
                                        int apiVersion = clientImpl.o && hasPackageName ? 15 : clientImpl.l ? 9 : params.h ? 7 : 6;
                                        future = clientImpl.j(new BuyIntentTask(clientImpl, apiVersion, firstSku, skuType, params, bundle), 5000L, null);
                                    } else {
                                        // Without clientImpl.k no extras bundle is built. A
                                        // non-null oldSku selects the task variant that takes
                                        // params.
                                        future = oldSku != null ? clientImpl.j(new SkuDetailsBuyTask(clientImpl, params, firstSku), 5000L, null)
                                                : clientImpl.j(new SkuDetailsBuyTask(clientImpl, firstSku, skuType, 0), 5000L, null);
                                    }
                                    try {
                                        // onClick runs on the main thread, so this waits there for
                                        // up to 5000 ms for the buy intent bundle.
                                        Bundle result = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        int responseCode = BillingLogger.getResponseCode(result, "BillingClient");
                                        String debugMessage = BillingLogger.getDebugMessage(result, "BillingClient");
                                        // A non-zero code is a failure and goes through
                                        // clientImpl.i with its debug message, not through the
                                        // purchases listener.
                                        if (responseCode != 0) {
                                            BillingLogger.logWarning("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                            BillingResult billingResult = new BillingResult();
                                            billingResult.a = responseCode;
                                            billingResult.b = debugMessage;
                                            clientImpl.i(billingResult);
                                            break launchFlow;
                                        }
                                        // The returned PendingIntent is passed on under the same
                                        // "BUY_INTENT" key.
                                        Intent billingIntent = new Intent(purchaseActivity, ProxyBillingActivity.class);
                                        billingIntent.putExtra("BUY_INTENT", (PendingIntent) result.getParcelable("BUY_INTENT"));
                                        purchaseActivity.startActivity(billingIntent);
                                    } catch (TimeoutException | CancellationException e) {
                                        BillingLogger.logWarning("BillingClient", "Time out while launching billing flow: ; for sku: " + skusText + "; try to reconnect");
                                        ((ResponseListenerHolder) clientImpl.d.c).listener.onPurchasesUpdated(BillingResponseCodes.SERVICE_TIMEOUT, null);
                                        break launchFlow;
                                    } catch (Exception e) {
                                        BillingLogger.logWarning("BillingClient", "Exception while launching billing flow: ; for sku: " + skusText + "; try to reconnect");
                                        ((ResponseListenerHolder) clientImpl.d.c).listener.onPurchasesUpdated(BillingResponseCodes.SERVICE_DISCONNECTED, null);
                                        break launchFlow;
                                    }
                                    BillingResult launchResult = BillingResponseCodes.OK;
                                } else {
                                    BillingLogger.logWarning("BillingClient", "Current client doesn't support multi-item purchases.");
                                    ((ResponseListenerHolder) clientImpl.d.c).listener.onPurchasesUpdated(BillingResponseCodes.MULTI_ITEM_NOT_SUPPORTED, null);
                                }
                            }
                        }
                    } else {
                        // No purchase starts here, but the analytics event below is still logged.
                        CrashReporter.reporter.reportException(new Exception("skuDetailsList not initialized!"));
                    }
                }
                Date now = Calendar.getInstance().getTime();
                String decision = defaultDecision;
                if (purchaseActivity.startTime != null) {
                    Date startTime = purchaseActivity.startTime;
                    CrashReporter.checkNotNull(startTime);
                    // Whole seconds since startTime, truncated toward zero: 90500 ms gives 90.
                    int seconds = (int) TimeUnit.SECONDS.convert(now.getTime() - startTime.getTime(), TimeUnit.MILLISECONDS);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Decision: ");
                    sb.append(seconds);
                    sb.append(" seconds");
                    decision = sb.toString();
                }
                CrashReporter.checkNotNullParameter(decision, "params");
                // Analytics failures are printed and swallowed, so logging never makes the click
                // fail.
                try {
                    // No analytics on Firebase Test Lab devices
                    if (!CrashReporter.areEqual("true", Settings.System.getString(purchaseActivity.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("term", decision);
                        bundle.putString("item_name", "ACTION_GET_PRO_OK");
                        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(purchaseActivity);
                        instance.logEvent("view_item", bundle);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                WidgetBGWorkNoticeActivity widgetBGWorkNoticeActivity = (WidgetBGWorkNoticeActivity) this.target;
                int noticeRequestCode = WidgetBGWorkNoticeActivity.requestCode;
                CrashReporter.checkNotNullParameter(widgetBGWorkNoticeActivity, "this$0");
                widgetBGWorkNoticeActivity.finish();
                return;
            default:
                WidgetUpdateModeSelectionActivity widgetUpdateModeSelectionActivity = (WidgetUpdateModeSelectionActivity) this.target;
                int updateModeRequestCode = WidgetUpdateModeSelectionActivity.requestCode;
                CrashReporter.checkNotNullParameter(widgetUpdateModeSelectionActivity, "this$0");
                widgetUpdateModeSelectionActivity.finish();
                return;
        }
    }
}
