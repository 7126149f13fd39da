/*
 * Routes one view click to one of six screen actions, picked by the integer kind given at
 * construction. The target is cast to the activity or fragment that the kind expects. Kind 0
 * counts taps on the about-screen logo. Kind 1 starts a database backup, kind 2 completes an app
 * update, and kind 3 logs and shows the PRO pack prompt on the goal-reset screen. Kind 4 lets the
 * splash screen continue, and any other kind reloads the record tab. Analytics events are skipped
 * when the system setting firebase.test.lab reads "true".
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.AboutActivity;
import tech.torbevik.dws.app.architecture.ui.BackupRestoreActivity;
import tech.torbevik.dws.app.architecture.ui.MainActivity;
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity;
import tech.torbevik.dws.app.architecture.ui.SplashActivity;
import tech.torbevik.dws.databinding.ActivityAboutBinding;

import app.reflection.CrashReporter;
import app.viewmodel.BackupDatabaseTask;
import app.viewmodel.BackupRestoreViewModel;
import app.concurrent.BackgroundExecutor;
import app.background.CallbackAdapter;
import app.goal.progress.RecordTabFragment;
import ui.dialog.SafeAlertDialogBuilder;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Must be an instance of the type that the kind's case casts to; a mismatch fails with
     * ClassCastException only when the click arrives.
     */
    public final Object target;
    public final int kind;

    public ClickHandler(Object listener, int id) {
        this.kind = id;
        this.target = listener;
    }


    @Override
    public final void onClick(final View it) {
        // Kinds 0 to 4 have their own cases, and every other value, negatives included, falls to
        // the record-tab branch.
        switch (this.kind) {
            case 0: {
                final AboutActivity aboutActivity = (AboutActivity)this.target;
                CrashReporter.checkNotNullParameter(aboutActivity, "this$0");
                final int taps = aboutActivity.tapCount;
                // Counting from 0, the first three taps each go to the else branch and raise the
                // count to 1, 2 and 3. The fourth tap sees 3, resets the count to 0 and starts the
                // spin, so the cycle repeats every four taps.
                if (taps >= 3) {
                    aboutActivity.tapCount = 0;
                    final Animation loadAnimation = AnimationUtils.loadAnimation(aboutActivity.getBaseContext(), R.anim.rotate);
                    // A repeat count of -1 is Animation.INFINITE, so the logo keeps spinning until
                    // the next tap clears it.
                    loadAnimation.setRepeatCount(-1);
                    final ActivityAboutBinding binding = aboutActivity.binding;
                    if (binding == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        // If the helper returns instead of throwing, throw null raises a
                        // NullPointerException, so execution never continues with a null binding.
                        throw null;
                    }
                    binding.header.logo.startAnimation(loadAnimation);
                    try {
                        // Any exception from the settings lookup or the analytics call is printed
                        // and swallowed; the spin has already started by this point.
                        if (!CrashReporter.areEqual("true", Settings.System.getString(aboutActivity.getContentResolver(), "firebase.test.lab"))) {
                            final Bundle bundle = new Bundle();
                            bundle.putString("item_name", "ACTION_EasterEggActivated_AboutScreen");
                            FirebaseAnalytics.getInstance(aboutActivity).logEvent("view_item", bundle);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else {
                    // The explanatory dialog appears only on the first tap of each four-tap cycle.
                    if (taps == 0) {
                        final AlertDialog create = new SafeAlertDialogBuilder(aboutActivity).setTitle(aboutActivity.getString(R.string.dialog_title_easter_egg)).setMessage(aboutActivity.getString(R.string.dialog_msg_easter_egg)).setPositiveButton(aboutActivity.getString(R.string.answer_ok), DismissListener.aboutDismiss).create();
                        CrashReporter.checkNotNullNamed(create, "TCSAlertDialogBuilder(th\u2026()\n            }.create()");
                        create.show();
                    }
                    ++aboutActivity.tapCount;
                    final ActivityAboutBinding binding2 = aboutActivity.binding;
                    if (binding2 != null) {
                        // Clearing here stops a spin left over from the previous cycle.
                        binding2.header.logo.clearAnimation();
                        return;
                    }
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
                break;
            }
            case 1: {
                final BackupRestoreActivity backupRestoreActivity = (BackupRestoreActivity)this.target;
                CrashReporter.checkNotNullParameter(backupRestoreActivity, "this$0");
                // The progress indicator is shown before the work is queued; the observer attached
                // below receives the backup result.
                backupRestoreActivity.showProgress(true);
                final BackupRestoreViewModel viewModel = backupRestoreActivity.backupRestoreViewModel;
                if (viewModel == null) {
                    CrashReporter.throwUninitializedProperty("backupRestoreViewModel");
                    throw null;
                }
                // A fresh LiveData is created for each click, so results from earlier backups
                // never reach this observer.
                final androidx.lifecycle.MutableLiveData liveResource = new androidx.lifecycle.MutableLiveData<>();
                BackgroundExecutor.execute(new BackupDatabaseTask(liveResource, viewModel));
                // The observer is registered after the task is queued. This is still in time,
                // because LiveData hands its latest value to an observer once it becomes active.
                liveResource.observe(backupRestoreActivity, new CallbackAdapter(backupRestoreActivity, 4));
                break;
            }
            case 2: {
                final MainActivity mainActivity = (MainActivity)this.target;
                final List<String> productIds = MainActivity.productIds;
                CrashReporter.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.getAppUpdateManager().completeUpdate();
                break;
            }
            case 3: {
                final ResetGoalActivity resetGoalActivity = (ResetGoalActivity)this.target;
                CrashReporter.checkNotNullParameter(resetGoalActivity, "this$0");
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(resetGoalActivity.getContentResolver(), "firebase.test.lab"))) {
                        final Bundle bundle2 = new Bundle();
                        bundle2.putString("term", "A:Insert reset comment");
                        bundle2.putString("item_name", "ACTION_PROPackNeeded");
                        FirebaseAnalytics.getInstance(resetGoalActivity).logEvent("view_item", bundle2);
                    }
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                // The prompt is shown whether or not the analytics call succeeded.
                resetGoalActivity.showProPackDialog();
                return;
            }
            case 4: {
                final SplashActivity splashActivity = (SplashActivity)this.target;
                byte[] data = SplashActivity.DATA;
                CrashReporter.checkNotNullParameter(splashActivity, "this$0");
                // The pending flag is cleared before the view model is observed again.
                splashActivity.pending = false;
                splashActivity.observeViewModel();
                break;
            }
            default: {
                final RecordTabFragment recordTabFragment = (RecordTabFragment)this.target;
                int tabValue = RecordTabFragment.DEFAULT_GOAL_ID;
                CrashReporter.checkNotNullParameter(recordTabFragment, "this$0");
                recordTabFragment.loadRecord(false);
                break;
            }
        }
    }
}
