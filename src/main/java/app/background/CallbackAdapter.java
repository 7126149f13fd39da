/*
 * Routes LiveData updates and Play Billing SKU-detail responses to one of several screens,
 * choosing the behaviour from the kind code fixed at construction and the target object stored
 * beside it. onChanged casts target and value to the types each kind implies. Kinds 8 and 9 start
 * a second observer for a fragment's progress or history data, 7 fills a goal form, 4 passes a
 * backup result to the UI thread, 6 prepares the reset-goal screen, and any other kind shows a
 * goal list for widget selection. onSkuDetailsResponse always treats target as the detail screen:
 * it stores the SKU list, checks existing purchases, then shows or hides the PRO controls, a
 * weekly PRO offer or a rating prompt. State is shared through the target's fields, the DWS_PREFS
 * preferences and the static CrashReporter.debugMode flag.
 */
package app.background;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ui.listeners.ClickHandler;
import app.ui.listeners.DetailChoiceListener;
import app.ui.listeners.DetailDialogClickListener;
import app.ui.listeners.ResetGoalClickListener;
import app.layouts.ResetGoalBinding;
import bindings.CurrentProgressBinding;
import databinding.DetailContentBinding;
import databinding.ResetGoalContentBinding;
import app.databinding.StartContentBinding;
import ui.dialog.SafeAlertDialogBuilder;
import app.toast.ToastRunnable;
import app.util.enums.AppLog;
import app.util.enums.EnumLabels;
import app.reflection.CrashReporter;
import app.schema.DetailActivityBinding;
import app.goal.GoalAdapter;
import app.goal.progress.CurrentProgressFragment;
import app.goal.progress.HistoryFragment;
import app.tabs.viewmodel.CurrentProgressViewModel;
import app.tabs.viewmodel.HistoryViewModel;
import callbacks.CounterObserver;
import model.goal.Goal;
import viewmodel.state.CounterState;

import tech.torbevik.countview.CountUpView;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.Application;
import tech.torbevik.dws.app.architecture.model.room.AppDatabase;
import tech.torbevik.dws.app.architecture.ui.BackupRestoreActivity;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity;
import tech.torbevik.dws.app.architecture.ui.StartActivity;
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetGoalSelectionActivity;

// Callback shared by several screens; kind selects the behaviour
public final class CallbackAdapter implements Observer, SkuDetailsResponseListener {
    /**
     * Selects the branch in onChanged. Nothing checks it against target, so a kind paired with the
     * wrong target type fails with ClassCastException at that branch's first cast.
     */
    public final int kind;
    /**
     * The screen or fragment the callback acts on. Its runtime type must match what kind expects,
     * and onSkuDetailsResponse always casts it to DetailActivity.
     */
    public final Object target;

    /**
     * Stores the pair without validation; mismatches only surface when a callback arrives.
     */
    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Dispatches on kind. The type of value depends on the branch: List, Integer, Goal, Boolean or
     * CounterState. Each branch either updates the target's UI or starts another observation, then
     * returns.
     */
    @Override // androidx.lifecycle.Observer
    public void onChanged(Object value) {
        switch (kind) {
            // Handles every kind without its own case, including any code below 4 and 5, so value
            // must then be a List of goals.
            default:
                WidgetGoalSelectionActivity widgetGoalSelectionActivity = (WidgetGoalSelectionActivity) target;
                List lst = (List) value;
                CrashReporter.checkNotNullParameter(widgetGoalSelectionActivity, "this$0");
                CrashReporter.checkNotNullNamed(lst, "lst");
                widgetGoalSelectionActivity.showGoals(lst);
                return;
            case 8:
                CurrentProgressFragment currentProgressFragment = (CurrentProgressFragment) target;
                Integer numDaysInProgress = (Integer) value;
                CrashReporter.checkNotNullParameter(currentProgressFragment, "this$0");
                CrashReporter.checkNotNullNamed(numDaysInProgress, "numDaysInProgress");
                // Zero counts as a valid day count. For example, 0 hides the empty text and
                // subscribes to game levels, while -1 shows the empty text and a placeholder list.
                if (numDaysInProgress.intValue() >= 0) {
                    CurrentProgressBinding currentProgressBinding = currentProgressFragment.binding;
                    if (currentProgressBinding == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        // Reached only if throwUninitializedProperty returns normally; in Java,
                        // throwing null raises a NullPointerException, so the branch never
                        // continues with a null binding.
                        throw null;
                    }
                    currentProgressBinding.emptyText.setVisibility(View.GONE);
                    CurrentProgressViewModel currentProgressViewModel = currentProgressFragment.tabCurrentProgressViewModel;
                    if (currentProgressViewModel != null) {
                        ((AppDatabase) currentProgressViewModel.repository.source).gameLevelDao().observeAll().observe(currentProgressFragment.getViewLifecycleOwner(), new CounterObserver(currentProgressFragment, numDaysInProgress, 3));
                        return;
                    } else {
                        CrashReporter.throwUninitializedProperty("tabCurrentProgressViewModel");
                        throw null;
                    }
                }
                CurrentProgressBinding currentProgressBinding2 = currentProgressFragment.binding;
                if (currentProgressBinding2 == null) {
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
                currentProgressBinding2.emptyText.setVisibility(View.VISIBLE);
                // A list holding a single null entry, rather than an empty list, is given to
                // GoalAdapter, together with -1 and 1.
                ArrayList arrayList = new ArrayList();
                arrayList.add(0, null);
                CurrentProgressBinding currentProgressBinding3 = currentProgressFragment.binding;
                if (currentProgressBinding3 != null) {
                    RecyclerView recyclerView = currentProgressBinding3.recyclerView;
                    // The layout manager is set before the adapter each time this branch runs,
                    // replacing any previous one.
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(new GoalAdapter(arrayList, currentProgressFragment.goalTitle, -1, 1));
                    return;
                }
                CrashReporter.throwUninitializedProperty("binding");
                throw null;
            case 9:
                HistoryFragment historyFragment = (HistoryFragment) target;
                Integer numRecordCounter = (Integer) value;
                CrashReporter.checkNotNullParameter(historyFragment, "this$0");
                CrashReporter.checkNotNullNamed(numRecordCounter, "numRecordCounter");
                // Zero and above subscribe to the counters for the fragment's goal. A negative
                // value is only reported, and the history list is left as it was.
                if (numRecordCounter.intValue() >= 0) {
                    HistoryViewModel historyViewModel = historyFragment.tabHistoryViewModel;
                    if (historyViewModel != null) {
                        // goalId is read when the update arrives, so the subscription follows the
                        // fragment's current goal at that moment.
                        int goalId = historyFragment.goalId;
                        ((AppDatabase) historyViewModel.repository.database).counterDao().observeByGoalId(goalId).observe(historyFragment.getViewLifecycleOwner(), new CounterObserver(historyFragment, numRecordCounter, 4));
                        return;
                    }
                    CrashReporter.throwUninitializedProperty("tabHistoryViewModel");
                    throw null;
                }
                EnumLabels.reportException("Record counter is negative. Check calculateCorrectRecordCounter method. Something is wrong...", CrashReporter.reporter);
                return;
            case 7:
                StartActivity startActivity = (StartActivity) target;
                Goal goal = (Goal) value;
                CrashReporter.checkNotNullParameter(startActivity, "this$0");
                // A null goal leaves the form unchanged; it is only logged and reported.
                if (goal != null) {
                    ResetGoalBinding resetGoalBinding = startActivity.binding;
                    if (resetGoalBinding == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    EditText editText = ((StartContentBinding) resetGoalBinding.content).titleInput;
                    String title = goal.title;
                    // A null title becomes the empty string, so the field is cleared rather than
                    // given null.
                    editText.setText(title != null ? title : "");
                    ResetGoalBinding resetGoalBinding2 = startActivity.binding;
                    if (resetGoalBinding2 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((StartContentBinding) resetGoalBinding2.content).countInput.setText(String.valueOf(goal.rank));
                    // Type 2 selects the follow-up radio button. Any other type is handled by
                    // TaskRunner with kind 5. Both run through runOnUiThread, which runs at once
                    // when already on the UI thread and otherwise posts the task.
                    if (goal.type == 2) {
                        // The lambda reads startActivity.binding again when it runs, not the local
                        // checked above.
                        startActivity.runOnUiThread(() -> ((StartContentBinding) startActivity.binding.content).radioGroup.check(((StartContentBinding) startActivity.binding.content).followUpRadio.getId()));
                        return;
                    } else {
                        startActivity.runOnUiThread(new TaskRunner(startActivity, 5));
                        return;
                    }
                }
                Log.e("StartActivity", "Goal not found");
                EnumLabels.reportException("Goal not found for edition.", CrashReporter.reporter);
                return;
            case 4:
                BackupRestoreActivity backupRestoreActivity = (BackupRestoreActivity) target;
                Boolean result = (Boolean) value;
                CrashReporter.checkNotNullParameter(backupRestoreActivity, "this$0");
                // result may be null and is passed on unchanged to BackupRunnable with kind 4,
                // which runs on the UI thread.
                backupRestoreActivity.runOnUiThread(new BackupRunnable(result, backupRestoreActivity, 4));
                return;
            case 6:
                ResetGoalActivity resetGoalActivity = (ResetGoalActivity) target;
                CounterState counterState = (CounterState) value;
                CrashReporter.checkNotNullParameter(resetGoalActivity, "this$0");
                if (counterState != null) {
                    // goalId is stored before any view work, so handlers created below can read
                    // it.
                    resetGoalActivity.goalId = counterState.getGoal().id;
                    String note = counterState.getGoal().title;
                    // The note label is visible for any title other than "" and invisible for "".
                    // INVISIBLE, unlike GONE, keeps the label's space in the layout.
                    if (!CrashReporter.areEqual(note, "")) {
                        ResetGoalBinding resetGoalBinding3 = resetGoalActivity.binding;
                        if (resetGoalBinding3 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding3.content).noteText.setVisibility(View.VISIBLE);
                    } else {
                        ResetGoalBinding resetGoalBinding4 = resetGoalActivity.binding;
                        if (resetGoalBinding4 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding4.content).noteText.setVisibility(View.INVISIBLE);
                    }
                    ResetGoalBinding resetGoalBinding5 = resetGoalActivity.binding;
                    if (resetGoalBinding5 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((ResetGoalContentBinding) resetGoalBinding5.content).noteText.setText(counterState.getGoal().title);
                    Log.d("DetailActivity", "Performing init() method.");
                    // lastResetDate is taken from the current counter's start date.
                    resetGoalActivity.lastResetDate = counterState.getCurrentCounter().getStartDate();
                    boolean paused = counterState.getGoal().paused;
                    // The paused flag is cached on the activity and read again after the
                    // editability block below.
                    resetGoalActivity.isPaused = paused;
                    if (paused) {
                        ResetGoalBinding resetGoalBinding6 = resetGoalActivity.binding;
                        if (resetGoalBinding6 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding6.content).pausedLabel.setVisibility(View.VISIBLE);
                    } else {
                        ResetGoalBinding resetGoalBinding7 = resetGoalActivity.binding;
                        if (resetGoalBinding7 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding7.content).pausedLabel.setVisibility(View.GONE);
                    }
                    // One timestamp feeds the date text, the time text and the date click
                    // listener, so all three show the same moment.
                    Date time = Calendar.getInstance().getTime();
                    ResetGoalBinding resetGoalBinding8 = resetGoalActivity.binding;
                    if (resetGoalBinding8 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    AppLog.setDateText(time.getTime(), ((ResetGoalContentBinding) resetGoalBinding8.content).dateText, resetGoalActivity.dateFormat);
                    ResetGoalBinding resetGoalBinding9 = resetGoalActivity.binding;
                    if (resetGoalBinding9 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((ResetGoalContentBinding) resetGoalBinding9.content).timeText.setText(resetGoalActivity.timeFormat.format(time));
                    ResetGoalBinding resetGoalBinding10 = resetGoalActivity.binding;
                    if (resetGoalBinding10 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((ResetGoalContentBinding) resetGoalBinding10.content).dateText.setVisibility(View.VISIBLE);
                    ResetGoalBinding resetGoalBinding11 = resetGoalActivity.binding;
                    if (resetGoalBinding11 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((ResetGoalContentBinding) resetGoalBinding11.content).reasonInput.setVisibility(View.VISIBLE);
                    ResetGoalBinding resetGoalBinding12 = resetGoalActivity.binding;
                    if (resetGoalBinding12 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((ResetGoalContentBinding) resetGoalBinding12.content).timeText.setVisibility(View.VISIBLE);
                    ResetGoalBinding resetGoalBinding13 = resetGoalActivity.binding;
                    if (resetGoalBinding13 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((ResetGoalContentBinding) resetGoalBinding13.content).optionCheckBox.setChecked(false);
                    // With debugMode on, which the PRO purchase path in onSkuDetailsResponse also
                    // sets, the reason input can be typed into and the option checkbox is shown.
                    // Otherwise the input cannot take focus and shows no cursor, but it stays
                    // clickable, and taps go to ClickHandler with kind 3.
                    if (CrashReporter.debugMode) {
                        ResetGoalBinding resetGoalBinding14 = resetGoalActivity.binding;
                        if (resetGoalBinding14 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding14.content).reasonInput.setFocusable(true);
                        ResetGoalBinding resetGoalBinding15 = resetGoalActivity.binding;
                        if (resetGoalBinding15 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding15.content).reasonInput.setCursorVisible(true);
                        ResetGoalBinding resetGoalBinding16 = resetGoalActivity.binding;
                        if (resetGoalBinding16 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding16.content).reasonInput.setClickable(true);
                        ResetGoalBinding resetGoalBinding17 = resetGoalActivity.binding;
                        if (resetGoalBinding17 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding17.content).optionCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        ResetGoalBinding resetGoalBinding18 = resetGoalActivity.binding;
                        if (resetGoalBinding18 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding18.content).reasonInput.setFocusable(false);
                        ResetGoalBinding resetGoalBinding19 = resetGoalActivity.binding;
                        if (resetGoalBinding19 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding19.content).reasonInput.setCursorVisible(false);
                        ResetGoalBinding resetGoalBinding20 = resetGoalActivity.binding;
                        if (resetGoalBinding20 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding20.content).reasonInput.setClickable(true);
                        ResetGoalBinding resetGoalBinding21 = resetGoalActivity.binding;
                        if (resetGoalBinding21 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding21.content).optionCheckBox.setVisibility(View.GONE);
                        ResetGoalBinding resetGoalBinding22 = resetGoalActivity.binding;
                        if (resetGoalBinding22 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding22.content).reasonInput.setOnClickListener(new ClickHandler(resetGoalActivity, 3));
                    }
                    // This runs after the debugMode block, so a paused goal hides the checkbox
                    // even when debugMode showed it, and it swaps in the paused-counter question.
                    if (resetGoalActivity.isPaused) {
                        ResetGoalBinding resetGoalBinding23 = resetGoalActivity.binding;
                        if (resetGoalBinding23 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding23.content).questionText.setText(resetGoalActivity.getString(R.string.RESET_PAUSED_COUNTER_QUESTION));
                        ResetGoalBinding resetGoalBinding24 = resetGoalActivity.binding;
                        if (resetGoalBinding24 == null) {
                            CrashReporter.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((ResetGoalContentBinding) resetGoalBinding24.content).optionCheckBox.setVisibility(View.GONE);
                    }
                    ResetGoalBinding resetGoalBinding25 = resetGoalActivity.binding;
                    if (resetGoalBinding25 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((ResetGoalContentBinding) resetGoalBinding25.content).dateText.setOnClickListener(new ResetGoalClickListener(resetGoalActivity, time, 0));
                    // Both log lines use the DetailActivity tag even though this branch drives the
                    // reset-goal screen.
                    Log.d("DetailActivity", "lastResetDate variable was set.");
                    return;
                }
                // A null state resets goalId to 0 before the failure is reported, so the screen
                // holds no stale goal id.
                resetGoalActivity.goalId = 0;
                EnumLabels.reportException("Goal not found to be shown on the ResetGoal screen.", CrashReporter.reporter);
                return;
        }
    }

    /**
     * Handles the SKU query result for the detail screen. A success stores the list and checks
     * whether get_pro_pack was already purchased. That drives the PRO controls, the weekly offer
     * dialog and the rating prompts. A failure may reconnect or report the error, and it hides the
     * PRO controls.
     */
    @Override // com.android.billingclient.api.SkuDetailsResponseListener
    public void onSkuDetailsResponse(BillingResult billingResult, List list) {
        // Exceptions caught by the inner try blocks are only logged; anything else thrown in the
        // body, such as from getPackageInfo or the date parsing, leaves through sneakyThrow
        // unchanged.
        try {
            DetailActivity detailActivity = (DetailActivity) target;
            CrashReporter.checkNotNullParameter(detailActivity, "this$0");
            int responseCode = billingResult.getResponseCode();
            // 0 is BillingResponseCode.OK.
            if (responseCode == 0) {
                Log.d("DetailActivity", CrashReporter.concatToString("querySkuDetailsAsync, responseCode: ", Integer.valueOf(responseCode)));
                CrashReporter.checkNotNull(list);
                // The stored list is replaced on every successful response.
                detailActivity.skuDetailsList = list;
                // This stays false when the client is not ready, when no matching purchase is
                // found, or when an exception is caught below, so all of those cases fall into the
                // not-bought UI path.
                boolean proPackBought = false;
                try {
                    BillingClient billingClient = detailActivity.billingClient;
                    CrashReporter.checkNotNull(billingClient);
                    if (billingClient.isReady()) {
                        BillingClient billingClient2 = detailActivity.billingClient;
                        CrashReporter.checkNotNull(billingClient2);
                        // queryPurchases answers synchronously for in-app items, and the list it
                        // returns may be null, which counts as no purchases.
                        Iterable purchases = billingClient2.queryPurchases("inapp").getPurchasesList();
                        boolean found = false;
                        if (purchases != null) {
                            Iterator iterator = purchases.iterator();
                            while (iterator.hasNext()) {
                                // The scan stops at the first purchase whose SKU list contains
                                // get_pro_pack.
                                if (((Purchase) iterator.next()).getSkus().contains("get_pro_pack")) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (found) {
                            Log.d("DetailActivity", "PRO pack was bought");
                            // Only when debugMode is still off is the purchase saved, the flag
                            // raised, the toast shown and the screen restarted. When debugMode is
                            // already on, the purchase is just marked as bought.
                            if (!CrashReporter.debugMode) {
                                Context applicationContext = detailActivity.getApplicationContext();
                                CrashReporter.checkNotNullNamed(applicationContext, "applicationContext");
                                SharedPreferences proPreferences = applicationContext.getSharedPreferences("DWS_PREFS", 0);
                                CrashReporter.checkNotNullNamed(proPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                                SharedPreferences.Editor proEditor = proPreferences.edit();
                                CrashReporter.checkNotNullNamed(proEditor, "settings.edit()");
                                proEditor.putBoolean("PRO_PACK_BOUGHT", true);
                                // commit writes synchronously, so the flag is stored before the
                                // activity is restarted.
                                proEditor.commit();
                                // Setting debugMode also keeps this block from running again on
                                // later responses in the same process.
                                CrashReporter.debugMode = true;
                                String activatedText = detailActivity.getString(R.string.pro_pack_activated);
                                CrashReporter.checkNotNullNamed(activatedText, "getString(R.string.pro_pack_activated)");
                                Activity currentActivity = Application.currentActivity;
                                // The toast goes through Application.currentActivity, which need
                                // not be detailActivity, and is skipped when that activity is null
                                // or finishing.
                                if (currentActivity != null && !currentActivity.isFinishing()) {
                                    try {
                                        currentActivity.runOnUiThread(new ToastRunnable(currentActivity, activatedText, 1));
                                    } catch (Exception e) {
                                        Log.e("Toaster", CrashReporter.concatToString("Error to show toast in main thread (#2): ", e.getMessage()), e);
                                    }
                                }
                                detailActivity.startActivity(new Intent(detailActivity, DetailActivity.class));
                                // Execution continues after finish(), so the bought-branch UI
                                // below still updates this finishing instance.
                                detailActivity.finish();
                            }
                            proPackBought = true;
                        } else {
                            // Called only after a successful purchase query finds no PRO pack, not
                            // when the client is not ready.
                            detailActivity.handleProPackNotBought();
                            Log.d("DetailActivity", "PRO pack wasn't bought yet");
                        }
                    } else {
                        Log.e("DetailActivity", "checkPROPackBought FAIL : billingClient not ready");
                        CrashReporter.reporter.recordException(new Exception("checkPROPackBought FAIL : billingClient not ready"));
                    }
                } catch (Exception e) {
                    Log.e("DetailActivity", "checkPROPackBought FAIL : Exception!", e);
                    AppLog.reportError("checkPROPackBought FAIL : Exception!", e, CrashReporter.reporter);
                }
                // Bought: the PRO button, label and icon are hidden with GONE, then a rating
                // prompt may follow.
                if (proPackBought) {
                    DetailActivityBinding detailActivityBinding = detailActivity.binding;
                    if (detailActivityBinding == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    DetailContentBinding contentBinding = (DetailContentBinding) detailActivityBinding.content;
                    contentBinding.proButton.setVisibility(8);
                    contentBinding.proLabel.setVisibility(8);
                    contentBinding.proIcon.setVisibility(8);
                    // Step 3 shows the star rating dialog, step 2 the rate-app dialog, and any
                    // other step shows nothing.
                    int ratePromptStep = detailActivity.getRatePromptStep();
                    if (ratePromptStep != 3) {
                        if (ratePromptStep == 2) {
                            detailActivity.showRateAppDialog();
                        }
                    } else {
                        detailActivity.showStarRatingDialog();
                    }
                } else {
                    DetailActivityBinding detailActivityBinding2 = detailActivity.binding;
                    if (detailActivityBinding2 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    DetailContentBinding contentBinding2 = (DetailContentBinding) detailActivityBinding2.content;
                    // 0 is View.VISIBLE; all three PRO views are shown together.
                    contentBinding2.proButton.setVisibility(0);
                    contentBinding2.proLabel.setVisibility(0);
                    contentBinding2.proIcon.setVisibility(0);
                    // Draws the eye to the PRO button a moment after it shows
                    new Handler().postDelayed(() -> {
                        // The one-second delay can outlive the screen, so the animation is skipped
                        // once the activity is finishing.
                        if (!detailActivity.isFinishing()) {
                            contentBinding2.proButton.startAnimation(AnimationUtils.loadAnimation(detailActivity, R.anim.fade_in));
                        }
                    }, 1000L);
                    try {
                        ContentResolver contentResolver = detailActivity.getContentResolver();
                        String string = Settings.System.getString(contentResolver, "firebase.test.lab");
                        // Firebase Test Lab devices set this system setting to "true", so test
                        // runs log no analytics event. Any analytics failure is printed and
                        // ignored.
                        if (!CrashReporter.areEqual("true", string)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("item_name", "SHOW_PROButton_Shown");
                            FirebaseAnalytics.getInstance(detailActivity).logEvent("view_item", bundle);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // Offer PRO from the third day after install, at most once a week
                    boolean showProDialog = false;
                    // With debugMode on, the weekly offer is skipped entirely and showProDialog
                    // stays false, which leads to the rating path.
                    if (!CrashReporter.debugMode) {
                        Date now = DateUtils.currentTimeLabeled("getInstance().time");
                        Date installDate = new Date(detailActivity.getPackageManager().getPackageInfo(detailActivity.getPackageName(), 0).firstInstallTime);
                        // Days are truncated toward zero; for example, an install 2 days 23 hours
                        // ago counts as 2, so no offer is made yet.
                        if ((int) TimeUnit.DAYS.convert(now.getTime() - installDate.getTime(), TimeUnit.MILLISECONDS) >= 3) {
                            SharedPreferences sharedPreferences = detailActivity.getSharedPreferences("DWS_PREFS", 0);
                            CrashReporter.checkNotNullNamed(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                            // No stored timestamp means the offer has never been shown, so it is
                            // offered now.
                            String string2 = sharedPreferences.getString("LAST_PRO_DIALOG_SHOWN", null);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
                            if (string2 != null) {
                                // The stored text must match this pattern, which is the same one
                                // used when saving below; text it cannot parse throws
                                // ParseException out of the method.
                                Date date = simpleDateFormat.parse(string2);
                                long nowMillis = now.getTime();
                                CrashReporter.checkNotNull(date);
                                // The offer repeats only after seven whole days; for example, 6
                                // days 20 hours gives 6 and false, while exactly 7 days gives
                                // true.
                                showProDialog = (int) TimeUnit.DAYS.convert(nowMillis - date.getTime(), TimeUnit.MILLISECONDS) >= 7;
                            } else {
                                showProDialog = true;
                            }
                            try {
                                if (showProDialog && !CrashReporter.areEqual("true", Settings.System.getString(detailActivity.getContentResolver(), "firebase.test.lab"))) {
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("item_name", "SHOW_PRO_DIALOG_OnceAWeek");
                                    FirebaseAnalytics.getInstance(detailActivity).logEvent("view_item", bundle2);
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                    if (showProDialog) {
                        // When the screen is finishing, the method returns without showing the
                        // dialog or saving a timestamp.
                        if (detailActivity.isFinishing()) {
                            return;
                        }
                        // The static CountUpView.updateCounter flag is cleared before the dialog
                        // appears, and its new value is logged.
                        CountUpView.updateCounter = false;
                        Log.e("DWS", CrashReporter.concatToString("Update counter = ", Boolean.valueOf(CountUpView.updateCounter)));
                        SafeAlertDialogBuilder safeAlertDialogBuilder = new SafeAlertDialogBuilder(detailActivity);
                        // The dialog cannot be cancelled, so the user must pick one of its two
                        // buttons: DetailDialogClickListener kind 5 for the positive one,
                        // DetailChoiceListener kind 4 for the negative one.
                        safeAlertDialogBuilder.setTitle(CrashReporter.concatToString(" ", detailActivity.getString(R.string.get_pro))).setCancelable(false).setMessage(detailActivity.getString(R.string.lbl02gpp)).setIcon(R.drawable.ic_star).setPositiveButton(R.string.btn_know_more, new DetailDialogClickListener(detailActivity, 5)).setNegativeButton(R.string.answer_later, new DetailChoiceListener(detailActivity, 4)).show();
                        // The timestamp is taken after show(), so the seven-day window starts when
                        // the offer was displayed.
                        Date time = Calendar.getInstance().getTime();
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
                        String str = simpleDateFormat2.format(time);
                        CrashReporter.checkNotNullNamed(str, "currentDateString");
                        SharedPreferences sharedPreferences2 = detailActivity.getSharedPreferences("DWS_PREFS", 0);
                        CrashReporter.checkNotNullNamed(sharedPreferences2, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                        SharedPreferences.Editor editor = sharedPreferences2.edit();
                        CrashReporter.checkNotNullNamed(editor, "settings.edit()");
                        editor.putString("LAST_PRO_DIALOG_SHOWN", str);
                        // Saved with commit so the next response sees the new date.
                        editor.commit();
                        try {
                            ContentResolver contentResolver3 = detailActivity.getContentResolver();
                            String string4 = Settings.System.getString(contentResolver3, "firebase.test.lab");
                            if (!CrashReporter.areEqual("true", string4)) {
                                Bundle bundle3 = new Bundle();
                                bundle3.putString("item_name", "SHOW_PRO_DIALOG");
                                FirebaseAnalytics.getInstance(detailActivity).logEvent("view_item", bundle3);
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    } else {
                        // No offer this time: the same step rule as in the bought branch picks a
                        // rating prompt, if any.
                        int ratePromptStep2 = detailActivity.getRatePromptStep();
                        if (ratePromptStep2 != 3) {
                            if (ratePromptStep2 == 2) {
                                detailActivity.showRateAppDialog();
                                return;
                            }
                            return;
                        }
                        detailActivity.showStarRatingDialog();
                        return;
                    }
                }
            } else {
                // The failure is logged with the response code before the code is examined.
                AppLog.logWithCode(responseCode, "Can't querySkuDetailsAsync, responseCode: ", "DetailActivity");
                int code = billingResult.getResponseCode();
                // -1 is SERVICE_DISCONNECTED and -3 SERVICE_TIMEOUT; both restart the billing
                // connection. 6 is ERROR and is logged and recorded. 2 is SERVICE_UNAVAILABLE and
                // is not recorded. Every other code is recorded.
                if (code == -1 || code == -3) {
                    Log.d("DetailActivity", "Can't querySkuDetailsAsync, service disconnected. Trying to reconnect...");
                    detailActivity.startBillingConnection();
                } else if (code == 6) {
                    Log.d("DetailActivity", CrashReporter.concatToString("Can't querySkuDetailsAsync, ERROR: ", billingResult.getDebugMessage()));
                    CrashReporter.reporter.recordException(new Exception(CrashReporter.concatToString("onLoadProducts FAIL : ", Integer.valueOf(billingResult.getResponseCode()))));
                } else if (code != 2) {
                    CrashReporter.reporter.recordException(new Exception(CrashReporter.concatToString("onLoadProducts FAIL : ", Integer.valueOf(billingResult.getResponseCode()))));
                }
                DetailActivityBinding detailActivityBinding3 = detailActivity.binding;
                if (detailActivityBinding3 == null) {
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
                DetailContentBinding contentBinding3 = (DetailContentBinding) detailActivityBinding3.content;
                // Whatever the failure code, the PRO button, label and icon are hidden with GONE.
                contentBinding3.proButton.setVisibility(8);
                contentBinding3.proLabel.setVisibility(8);
                contentBinding3.proIcon.setVisibility(8);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (package lookup, date parsing) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the original throwable is
        // thrown as is. The RuntimeException return type lets callers write throw sneakyThrow(...)
        // so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
