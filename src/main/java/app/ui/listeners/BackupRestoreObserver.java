/*
 * Drives the backup/restore screen's restore sequence as a chain of LiveData observers, and the
 * type field picks which stage this one class plays. A valid backup check starts a
 * RestoreDatabaseTask on the background executor and watches its result with a stage-1 observer. A
 * failed restore starts a RollbackDatabaseTask, watched by a stage-2 observer. Each stage shows a
 * long toast through the application's current activity and then clears the activity's loading
 * state, except a failed restore, which keeps it on while the rollback runs. Every observer in the
 * chain shares the same activity and view model.
 */
package app.ui.listeners;

import android.app.Activity;
import android.util.Log;

import android.widget.Toast;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.Application;
import tech.torbevik.dws.app.architecture.ui.BackupRestoreActivity;
import app.reflection.CrashReporter;
import app.viewmodel.BackupRestoreViewModel;
import app.viewmodel.RestoreDatabaseTask;
import app.viewmodel.RollbackDatabaseTask;
import app.concurrent.BackgroundExecutor;
import app.toast.ToastRunnable;

public final class BackupRestoreObserver implements Observer {
    // 0: backup file check, 1: restore result, 2: rollback result
    public final int type;
    /**
     * Owner of the whole chain: it supplies the view model, the string resources, the lifecycle
     * owner for each new observation and the loading indicator.
     */
    public final BackupRestoreActivity activity;

    public BackupRestoreObserver(BackupRestoreActivity backupRestoreActivity, int type) {
        this.type = type;
        this.activity = backupRestoreActivity;
    }

    @Override
    public final void onChanged(Object value) {
        // Any type other than 0 or 1 falls to the rollback branch, so type 2 is never checked
        // explicitly.
        switch (this.type) {
            case 0: {
                BackupRestoreActivity backupRestoreActivity = this.activity;
                // The cast assumes every observed LiveData carries a Boolean, and a null value is
                // rejected by the check below before it can be unboxed.
                Boolean backupValid = (Boolean) value;
                CrashReporter.checkNotNullParameter(backupRestoreActivity, "this$0");
                CrashReporter.checkNotNullExpressionValue(backupValid, "it");
                if (backupValid.booleanValue()) {
                    BackupRestoreViewModel backupRestoreViewModel = backupRestoreActivity.backupRestoreViewModel;
                    // A fresh MutableLiveData for each run gives the task its own channel to post
                    // one result to this observation alone.
                    MutableLiveData liveData = new MutableLiveData<>();
                    BackgroundExecutor.execute(new RestoreDatabaseTask(liveData, backupRestoreViewModel));
                    // The observation is registered after the task is submitted, which still works
                    // because LiveData hands its latest value to an observer once it becomes
                    // active. The activity is the lifecycle owner, so delivery stops when it is
                    // destroyed.
                    liveData.observe(backupRestoreActivity, new BackupRestoreObserver(backupRestoreActivity, 1));
                    // Loading is left on here, and the stage-1 observer turns it off once the
                    // restore reports back.
                    return;
                }
                String string = backupRestoreActivity.getString(R.string.INVALID_BK_FILE);
                CrashReporter.checkNotNullExpressionValue(string, "getString(R.string.INVALID_BK_FILE)");
                // The toast goes to whichever activity the application tracks as current, not
                // necessarily this one. If none is tracked or it is finishing, no message appears,
                // but loading is still cleared below.
                Activity currentActivity = Application.currentActivity;
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    try {
                        currentActivity.runOnUiThread(new ToastRunnable(currentActivity, string, Toast.LENGTH_LONG));
                    } catch (Exception e) {
                        // A failure to post the toast is only logged, so the step that resets the
                        // loading state still runs.
                        Log.e("Toaster", CrashReporter.concatToString("Error to show toast in main thread (#2): ", e.getMessage()), e);
                    }
                }
                backupRestoreActivity.setLoading(false);
                return;
            }
            case 1: {
                BackupRestoreActivity backupRestoreActivity2 = this.activity;
                Boolean restored = (Boolean) value;
                CrashReporter.checkNotNullParameter(backupRestoreActivity2, "this$0");
                CrashReporter.checkNotNullExpressionValue(restored, "it");
                if (restored.booleanValue()) {
                    String string2 = backupRestoreActivity2.getString(R.string.RESTORE_SUCCESS);
                    CrashReporter.checkNotNullExpressionValue(string2, "getString(R.string.RESTORE_SUCCESS)");
                    Activity currentActivity = Application.currentActivity;
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        try {
                            currentActivity.runOnUiThread(new ToastRunnable(currentActivity, string2, Toast.LENGTH_LONG));
                        } catch (Exception e) {
                            Log.e("Toaster", CrashReporter.concatToString("Error to show toast in main thread (#2): ", e.getMessage()), e);
                        }
                    }
                    backupRestoreActivity2.setLoading(false);
                    return;
                }
                String string3 = backupRestoreActivity2.getString(R.string.RESTORE_FAIL);
                CrashReporter.checkNotNullExpressionValue(string3, "getString(R.string.RESTORE_FAIL)");
                Activity currentActivity = Application.currentActivity;
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    try {
                        currentActivity.runOnUiThread(new ToastRunnable(currentActivity, string3, Toast.LENGTH_LONG));
                    } catch (Exception e) {
                        Log.e("Toaster", CrashReporter.concatToString("Error to show toast in main thread (#2): ", e.getMessage()), e);
                    }
                }
                // Loading is switched back on so the indicator covers the rollback that follows,
                // and the stage-2 observer switches it off.
                backupRestoreActivity2.setLoading(true);
                // Restore failed: roll the database back in the background
                BackupRestoreViewModel backupRestoreViewModel = backupRestoreActivity2.backupRestoreViewModel;
                MutableLiveData liveData = new MutableLiveData<>();
                BackgroundExecutor.execute(new RollbackDatabaseTask(liveData, backupRestoreViewModel));
                liveData.observe(backupRestoreActivity2, new BackupRestoreObserver(backupRestoreActivity2, 2));
                return;
            }
            default: {
                BackupRestoreActivity backupRestoreActivity3 = this.activity;
                Boolean rolledBack = (Boolean) value;
                CrashReporter.checkNotNullParameter(backupRestoreActivity3, "this$0");
                CrashReporter.checkNotNullExpressionValue(rolledBack, "it");
                // Success and failure differ only in the message shown, and both paths go on to
                // clear loading.
                if (rolledBack.booleanValue()) {
                    String string4 = backupRestoreActivity3.getString(R.string.ROLLBACK_SUCCESS);
                    CrashReporter.checkNotNullExpressionValue(string4, "getString(R.string.ROLLBACK_SUCCESS)");
                    Activity currentActivity = Application.currentActivity;
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        try {
                            currentActivity.runOnUiThread(new ToastRunnable(currentActivity, string4, Toast.LENGTH_LONG));
                        } catch (Exception e) {
                            Log.e("Toaster", CrashReporter.concatToString("Error to show toast in main thread (#2): ", e.getMessage()), e);
                        }
                    }
                } else {
                    String string5 = backupRestoreActivity3.getString(R.string.ROLLBACK_FAIL);
                    CrashReporter.checkNotNullExpressionValue(string5, "getString(R.string.ROLLBACK_FAIL)");
                    Activity currentActivity = Application.currentActivity;
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        try {
                            currentActivity.runOnUiThread(new ToastRunnable(currentActivity, string5, Toast.LENGTH_LONG));
                        } catch (Exception e) {
                            Log.e("Toaster", CrashReporter.concatToString("Error to show toast in main thread (#2): ", e.getMessage()), e);
                        }
                    }
                }
                // This is the last stage of the chain: no further task starts, so loading ends
                // here whatever the rollback outcome.
                backupRestoreActivity3.setLoading(false);
                return;
            }
        }
    }
}
