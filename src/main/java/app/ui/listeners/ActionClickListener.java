/*
 * Dispatches a button click to one of seven actions, chosen by the index fixed at construction,
 * with target being the activity that owns the button. Each case casts target to the activity type
 * its index expects, so pairing an index with a different activity throws ClassCastException at
 * click time. The actions open the purchase screen, start a backup, share a goal's streak, go
 * back, launch a billing flow and log an analytics event, or close a widget screen.
 */
package app.ui.listeners;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.activity.ThemeActivity;
import app.util.enums.AppLog;
import app.reflection.CrashReporter;
import share.hallOfFame.HallOfFameShare;
import viewmodel.state.CounterState;
import app.viewmodel.DetailViewModel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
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

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick; 0 to 5 pick specific actions and any other value falls to the
     * default case.
     */
    public final int index;
    public final Object target;

    /**
     * Stores the activity as a plain Object; it is only cast to a concrete activity type when a
     * click arrives.
     */
    public ActionClickListener(ThemeActivity themeActivity, int index) {
        this.index = index;
        this.target = themeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                AboutActivity aboutActivity = (AboutActivity) this.target;
                CrashReporter.checkNotNullParameter(aboutActivity, "this$0");
                Intent intent = new Intent(aboutActivity, PurchaseActivity.class);
                intent.putExtra("Origin", "About");
                aboutActivity.startActivity(intent);
                return;
            case 1:
                BackupRestoreActivity backupRestoreActivity = (BackupRestoreActivity) this.target;
                CrashReporter.checkNotNullParameter(backupRestoreActivity, "this$0");
                // A checkSelfPermission result of 0 is PackageManager.PERMISSION_GRANTED.
                boolean isGranted = ContextCompat.checkSelfPermission(backupRestoreActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
                if (!isGranted) {
                    // Without the permission, this click only sends the request with code 456 and
                    // ends without starting the backup.
                    ActivityCompat.requestPermissions(backupRestoreActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 456);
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
                // A null view model means the activity has not yet set it, which is reported as an
                // uninitialized property and thrown.
                if (detailViewModel == null) {
                    CrashReporter.throwUninitializedProperty("detailViewModel");
                    throw null;
                } else if (detailViewModel.hasGoal()) {
                    DetailViewModel detailViewModel2 = detailActivity.detailViewModel;
                    if (detailViewModel2 == null) {
                        CrashReporter.throwUninitializedProperty("detailViewModel");
                        throw null;
                    }
                    Object value = detailViewModel2.goal.getValue();
                    // The goal value must be non-null here, and checkNotNull enforces it.
                    CrashReporter.checkNotNull(value);
                    CounterState counterState = (CounterState) value;
                    Date time = Calendar.getInstance().getTime();
                    CrashReporter.checkNotNullExpressionValue(time, "getInstance().time");
                    Date startDate = counterState.getCurrentCounter().getStartDate();
                    CrashReporter.checkNotNull(startDate);
                    // TimeUnit.DAYS.convert truncates, so a start 10 days and 20 hours ago gives
                    // 10.
                    int days = (int) TimeUnit.DAYS.convert(time.getTime() - startDate.getTime(), TimeUnit.MILLISECONDS);
                    // An ended record longer than the current run is shared instead of the run
                    boolean shareRecord = days < counterState.getRecordCounter().getCounter() && counterState.getRecordCounter().getEndDate() != null;
                    if (shareRecord) {
                        // For example, a current run of 10 days against an ended record of 30
                        // shares 30 along with the record's end date.
                        days = counterState.getRecordCounter().getCounter();
                    }
                    // Highest level whose threshold the day count reaches
                    int[] levels = AppLog.levels();
                    int length = levels.length;
                    // Stays 1 when the first threshold is already above the day count.
                    int logLevel = 1;
                    int levelIndex = 0;
                    while (levelIndex < length) {
                        int level = levels[levelIndex];
                        levelIndex++;
                        // The loop stops at the first threshold above the day count, so it depends
                        // on levels being ordered by ascending threshold.
                        if (AppLog.levelThreshold(level) > days) {
                            break;
                        }
                        logLevel = level;
                    }
                    // A goal type of 2 keeps type 2, and every other type is shared as type 1.
                    int typeId = counterState.getGoal().type == 2 ? 2 : 1;

                    HallOfFameShare hallOfFameShare = new HallOfFameShare();
                    String goalName = counterState.getGoal().title;
                    int logLevelRes = AppLog.levelNumber(logLevel);
                    // An end date is passed only when the ended record is shared; the current run
                    // gets null.
                    Date endDate = shareRecord ? counterState.getRecordCounter().getEndDate() : null;
                    hallOfFameShare.shareHallOfFame(detailActivity, goalName, typeId, days, logLevelRes, endDate, true);
                    return;
                } else {
                    CrashReporter.reporter.reportException(new Exception("Model is not loaded to share the record. ???"));
                    return;
                }
            case 3:
                ResetGoalActivity resetGoalActivity = (ResetGoalActivity) this.target;
                CrashReporter.checkNotNullParameter(resetGoalActivity, "this$0");
                // Going back dismisses the reset screen just as the system back action would.
                resetGoalActivity.onBackPressed();
                return;
            case 4:
                PurchaseActivity purchaseActivity = (PurchaseActivity) this.target;
                List<String> skuIds = PurchaseActivity.skuIds;
                CrashReporter.checkNotNullParameter(purchaseActivity, "this$0");
                List skuDetailsList = purchaseActivity.skuDetailsList;
                // Reported when the screen start time is unknown
                String defaultDecision = "Decision: -1 seconds";
                // The analytics event below is logged whether the launch started or the list was
                // missing.
                {
                    if (skuDetailsList != null) {
                        // Always buys the second entry, so a list with fewer than two entries
                        // throws IndexOutOfBoundsException.
                        SkuDetails sku = (SkuDetails) skuDetailsList.get(1);
                        BillingClient billingClient = purchaseActivity.billingClient;
                        // The billing client must already be set on the activity, or checkNotNull
                        // throws before any flow starts.
                        CrashReporter.checkNotNull(billingClient);
                        // The billing library checks the client and reports any failure to the
                        // purchases listener.
                        billingClient.launchBillingFlow(purchaseActivity, BillingFlowParams.newBuilder().setSkuDetails(sku).build());
                    } else {
                        CrashReporter.reporter.reportException(new Exception("skuDetailsList not initialized!"));
                    }
                }
                Date now = Calendar.getInstance().getTime();
                String decision = defaultDecision;
                // With no start time, the default text with -1 is logged.
                if (purchaseActivity.startTime != null) {
                    Date startTime = purchaseActivity.startTime;
                    CrashReporter.checkNotNull(startTime);
                    // TimeUnit.SECONDS.convert truncates, so 95,400 ms since the start gives
                    // "Decision: 95 seconds".
                    int seconds = (int) TimeUnit.SECONDS.convert(now.getTime() - startTime.getTime(), TimeUnit.MILLISECONDS);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Decision: ");
                    sb.append(seconds);
                    sb.append(" seconds");
                    decision = sb.toString();
                }
                CrashReporter.checkNotNullParameter(decision, "params");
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
                CrashReporter.checkNotNullParameter(widgetBGWorkNoticeActivity, "this$0");
                // Closes the notice screen with no further action.
                widgetBGWorkNoticeActivity.finish();
                return;
            default:
                // Index 6 and any other unmatched value land here, so target must be a
                // WidgetUpdateModeSelectionActivity.
                WidgetUpdateModeSelectionActivity widgetUpdateModeSelectionActivity = (WidgetUpdateModeSelectionActivity) this.target;
                CrashReporter.checkNotNullParameter(widgetUpdateModeSelectionActivity, "this$0");
                widgetUpdateModeSelectionActivity.finish();
                return;
        }
    }
}
