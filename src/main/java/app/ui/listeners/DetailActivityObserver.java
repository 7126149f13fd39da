/*
 * Reacts to billing acknowledgements and to LiveData values for the detail screen, writing results
 * into the DetailActivity it holds. An acknowledgement with response code 0 schedules the progress
 * notification, shows a long toast on whichever activity is current, then restarts the detail
 * screen; other codes are logged and reported. onChanged branches on mode: mode 1 takes a
 * CounterState and fills goal id, visibility flags, reset date, day counts and level ids on the
 * activity before calling updateCounterViews. Every other mode takes a Boolean outcome and either
 * reschedules notifications and widgets or reports an error.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import android.widget.Toast;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.Application;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;
import tech.torbevik.dws.app.receivers.ProgressNotificationReceiver;
import tech.torbevik.dws.app.services.NotificationJobIntentService;
import tech.torbevik.dws.app.services.WidgetUpdateJobIntentService;

import app.background.DateUtils;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import app.concurrent.BackgroundExecutor;
import app.notifications.NotificationScheduler;
import app.reflection.CrashReporter;
import app.schema.DetailActivityBinding;
import app.toast.ToastRunnable;
import app.util.enums.AppLog;
import app.util.enums.EnumLabels;
import app.viewmodel.DetailGoalResetTask;
import app.viewmodel.DetailViewModel;
import viewmodel.state.CounterState;

public final class DetailActivityObserver implements AcknowledgePurchaseResponseListener, Observer {

    /**
     * Selects the onChanged branch: 1 expects CounterState values and any other value expects
     * Boolean values, so the cast throws ClassCastException if the LiveData delivers the other
     * type.
     */
    public final int mode;

    public final DetailActivity activity;

    public DetailActivityObserver(DetailActivity detailActivity, int mode) {
        this.mode = mode;
        this.activity = detailActivity;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResponse) {
        DetailActivity detailActivity = this.activity;
        List<String> productIds = DetailActivity.productIds;
        CrashReporter.checkNotNullParameter(detailActivity, "this$0");
        // Code 0 is the billing library's OK response; any other value takes the failure branch.
        int responseCode = billingResponse.getResponseCode();
        if (responseCode == 0) {
            AppLog.logResponse(responseCode, "AllowMultiplePurchases success, responseCode: ", "DetailActivity");
            try {
                // Analytics are skipped when running inside Firebase Test Lab
                if (!CrashReporter.areEqual("true", Settings.System.getString(detailActivity.getContentResolver(), "firebase.test.lab"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "ACTION_GET_PRO_Purchase_OK");
                    FirebaseAnalytics.getInstance(detailActivity).logEvent("view_item", bundle);
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            NotificationScheduler.instance.scheduleProgressNotification(detailActivity, ProgressNotificationReceiver.class);
            String message = detailActivity.getString(R.string.pro_pack_activated);
            CrashReporter.checkNotNullNamed(message, "getString(R.string.pro_pack_activated)");
            Application application = Application.instance;
            // The toast goes to Application.currentActivity rather than the detail activity, and
            // is skipped when none is current or that one is finishing; runOnUiThread runs it on
            // that activity's UI thread, whichever thread delivers this callback.
            Activity currentActivity = Application.currentActivity;
            if (currentActivity != null && !currentActivity.isFinishing()) {
                try {
                    currentActivity.runOnUiThread(new ToastRunnable(currentActivity, message, Toast.LENGTH_LONG));
                }
                catch (Exception exception) {
                    EnumLabels.logError(exception, "Error to show toast in main thread (#2): ", "Toaster", exception);
                }
            }
            // Starts a fresh DetailActivity from an intent with no extras and finishes this one,
            // so the screen is rebuilt after the purchase.
            detailActivity.startActivity(new Intent(detailActivity, DetailActivity.class));
            detailActivity.finish();
        } else {
            AppLog.logResponse(responseCode, "Can't allowMultiplePurchases, responseCode: ", "DetailActivity");
            // The failure also reaches the crash reporter as an exception whose message ends with
            // the response code.
            CrashReporter.reporter.reportException(new Exception(CrashReporter.concatToString("acknowledgePurchase FAIL : ", Integer.valueOf(billingResponse.getResponseCode()))));
        }
    }

    @Override
    public void onChanged(Object object) {
        int mode = this.mode;
        int progressStep = 1;
        switch (mode) {
            case 1: {
                DetailActivity detailActivity = this.activity;
                CounterState state = (CounterState) object;
                List<String> productIds = DetailActivity.productIds;
                CrashReporter.checkNotNullParameter(detailActivity, "this$0");
                int progressIndex = 0;
                // A null state means no goal matched: goalId becomes 0 and the miss is reported,
                // leaving every other activity field as it was.
                if (state != null) {
                    detailActivity.goalId = state.getGoal().id;
                    // The subtitle is shown only for goals with a non-empty description. INVISIBLE
                    // hides it but keeps its layout space.
                    if (!CrashReporter.areEqual(state.getGoal().description, "")) {
                        DetailActivityBinding binding = detailActivity.binding;
                        // The binding must be set before a state arrives; a null binding ends the
                        // call with an exception here and at each later check.
                        if (binding == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.content.lblSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        DetailActivityBinding binding = detailActivity.binding;
                        if (binding == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.content.lblSubTitle.setVisibility(View.INVISIBLE);
                    }
                    Log.d("DetailActivity", "Performing init() method.");
                    // A counter with no start date is treated as starting now and triggers a goal
                    // reset task; a counter with a start date uses it directly as the reset date.
                    Date startDate = state.getCurrentCounter().getStartDate();
                    if (startDate == null) {
                        startDate = DateUtils.currentTimeLabeled("getInstance().time");
                        // lastResetDate keeps its value across onChanged calls; only when it was
                        // never set does it take now, which makes days 0 below.
                        if (detailActivity.lastResetDate == null) {
                            detailActivity.lastResetDate = startDate;
                        }
                        TimeUnit timeUnit = TimeUnit.DAYS;
                        long startMillis = startDate.getTime();
                        // Whole days between lastResetDate and now; TimeUnit.convert truncates, so
                        // 47 hours give 1 day.
                        int days = (int) timeUnit.convert(EnumLabels.millisSince(detailActivity.lastResetDate, startMillis), TimeUnit.MILLISECONDS);
                        DetailViewModel detailViewModel = detailActivity.detailViewModel;
                        if (detailViewModel == null) {
                            CrashReporter.throwUninitializedProperty("detailViewModel");
                            throw null;
                        }
                        MutableLiveData liveData = new MutableLiveData<>();
                        // The reset runs on the background executor and posts its result into
                        // liveData; GoalResetObserver, tied to the activity's lifecycle, receives
                        // it along with the same days count.
                        BackgroundExecutor.execute(new DetailGoalResetTask(detailViewModel, true, startDate, days, "", false, liveData));
                        liveData.observe(detailActivity, new GoalResetObserver(true, days, detailActivity));
                        detailActivity.lastResetDate = startDate;
                    }
                    // From here lastResetDate always equals startDate, whether that came from the
                    // counter or from now.
                    detailActivity.lastResetDate = startDate;
                    // The assignment sits inside the condition: paused takes goal.paused. The
                    // paused icon is visible only while paused is true. GONE frees its
                    // layout space.
                    if (detailActivity.paused = state.getGoal().paused) {
                        DetailActivityBinding binding = detailActivity.binding;
                        if (binding == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.content.imgPaused.setVisibility(View.VISIBLE);
                    } else {
                        DetailActivityBinding binding = detailActivity.binding;
                        if (binding == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.content.imgPaused.setVisibility(View.GONE);
                    }
                    Log.d("DetailActivity", "lastResetDate variable was set.");
                    Date now = Calendar.getInstance().getTime();
                    CrashReporter.checkNotNullNamed(now, "getInstance().time");
                    TimeUnit timeUnit = TimeUnit.DAYS;
                    long nowMillis = now.getTime();
                    // Days since lastResetDate, truncated the same way; this current streak also
                    // drives the progress level below.
                    int elapsedDays = (int) timeUnit.convert(EnumLabels.millisSince(detailActivity.lastResetDate, nowMillis), TimeUnit.MILLISECONDS);
                    int branch;
                    // Branch 0 (use the streak) applies only when the streak has reached the
                    // stored record and the goal is not paused; otherwise the record is kept. With
                    // record 10: streak 12 unpaused gives 12, streak 12 paused gives 10, streak 5
                    // gives 10.
                    if (elapsedDays >= state.getRecordCounter().getCounter() && !detailActivity.paused) {
                        branch = 0;
                    } else {
                        branch = 1;
                    }
                    int counter;
                    if (branch == 1) {
                        counter = state.getRecordCounter().getCounter();
                    } else {
                        if (branch != 0) {
                            throw new NoWhenBranchMatchedException();
                        }
                        counter = elapsedDays;
                    }
                    // Highest step whose threshold the record counter reaches
                    int[] steps = AppLog.levels();
                    int length = steps.length;
                    int recordIndex = 0;
                    int recordStep = 1;
                    // Takes the last step before the first threshold above counter, which is the
                    // highest step reached when levels() rises by threshold; if the first
                    // threshold already exceeds counter, recordStep stays 1.
                    while (recordIndex < length) {
                        int step = steps[recordIndex];
                        recordIndex++;
                        if (AppLog.levelThreshold(step) > counter) {
                            break;
                        }
                        recordStep = step;
                    }
                    // recordCountDays may hold the streak rather than the stored record, depending
                    // on the branch above.
                    detailActivity.recordCountDays = counter;
                    detailActivity.recordLevelId = AppLog.levelNumber(recordStep);
                    // Highest step whose threshold the current streak reaches
                    int[] progressSteps = AppLog.levels();
                    int progressLength = progressSteps.length;
                    // Same walk for the streak; progressIndex and progressStep start at 0 and 1
                    // from their declarations at the top of the method.
                    while (progressIndex < progressLength) {
                        int step = progressSteps[progressIndex];
                        progressIndex++;
                        if (AppLog.levelThreshold(step) > elapsedDays) {
                            break;
                        }
                        progressStep = step;
                    }
                    detailActivity.currentProgressLevelId = AppLog.levelNumber(progressStep);
                    detailActivity.updateCounterViews();
                    return;
                }
                detailActivity.goalId = 0;
                EnumLabels.reportException("Goal not found to be shown on the Detail screen.", CrashReporter.reporter);
                return;
            }
            // Other modes treat the value as the Boolean outcome of a reset rollback; the unboxing
            // in the if throws if the value is null.
            default: {
                DetailActivity detailActivity = this.activity;
                Boolean result = (Boolean) object;
                List<String> productIds = DetailActivity.productIds;
                CrashReporter.checkNotNullParameter(detailActivity, "this$0");
                CrashReporter.checkNotNullNamed(result, "it");
                // On success the progress notification, home screen widgets and notifications are
                // all rescheduled from the activity context; failure is only reported.
                if (result) {
                    NotificationScheduler.instance.scheduleProgressNotification(detailActivity, ProgressNotificationReceiver.class);
                    WidgetUpdateJobIntentService.enqueueWidgetUpdates(detailActivity);
                    NotificationJobIntentService.scheduler.scheduleNotifications(detailActivity, true, null);
                } else {
                    EnumLabels.reportException("Error rolling back a reset. Something is wrong...", CrashReporter.reporter);
                }
                return;
            }
        }
    }
}
