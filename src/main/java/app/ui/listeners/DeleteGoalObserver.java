/*
 * Reacts to the Boolean outcome of a goal deletion. On true, it removes the goal at the stored
 * position from the adapter's list, refreshes the list, shows a long success toast on the current
 * activity and closes the confirmation dialog. On false, it only refreshes and closes the dialog.
 * Outside debug mode, a successful delete that leaves the main screen's list with one item
 * switches to the start screen. The adapter, position, activity and dialog are fixed at
 * construction, so one instance serves one deletion.
 */
package app.ui.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import android.widget.Toast;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tech.torbevik.countview.CountUpView;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.Application;
import tech.torbevik.dws.app.architecture.ui.MainActivity;
import tech.torbevik.dws.app.architecture.ui.StartActivity;

import app.reflection.CrashReporter;
import app.schema.ActivityMainBinding;
import app.toast.ToastRunnable;
import app.util.enums.EnumLabels;
import tech.torbevik.dws.app.architecture.ui.adapters.GoalAdapter;

public final class DeleteGoalObserver implements Observer {
    public final GoalAdapter adapter;
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final int position;

    public DeleteGoalObserver(GoalAdapter adapter, int position, MainActivity mainActivity, AlertDialog alertDialog) {
        this.adapter = adapter;
        this.position = position;
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        GoalAdapter adapter = this.adapter;
        int i = this.position;
        MainActivity mainActivity = this.activity;
        AlertDialog dialog = this.dialog;
        // The observed value must be a Boolean; any other type fails here with a
        // ClassCastException, and null is rejected by the check below.
        Boolean result = (Boolean) value;
        List<String> list = MainActivity.productIds;
        CrashReporter.checkNotNullParameter(adapter, "$adapter");
        CrashReporter.checkNotNullParameter(mainActivity, "this$0");
        CrashReporter.checkNotNullParameter(dialog, "$dialog");
        CrashReporter.checkNotNullNamed(result, "result");
        if (result.booleanValue()) {
            // A position at or past the end skips the removal, but the refresh, toast and dialog
            // close still happen; with 3 goals, position 3 removes nothing.
            if (i < adapter.goals.size()) {
                adapter.goals.remove(i);
                adapter.notifyItemRangeRemoved(i, 1);
            }
            adapter.notifyDataSetChanged();
            String string = mainActivity.getString(R.string.DELETE_GOAL_SUCCESSFULLY);
            CrashReporter.checkNotNullNamed(string, "getString(R.string.DELETE_GOAL_SUCCESSFULLY)");
            Application application = Application.instance;
            // The toast goes to the application's current activity, not necessarily mainActivity,
            // and is skipped when there is none or it is finishing; runOnUiThread keeps it on the
            // main thread whatever thread delivered the change.
            Activity activity = Application.currentActivity;
            if (activity != null && (!activity.isFinishing())) {
                try {
                    activity.runOnUiThread(new ToastRunnable(activity, string, Toast.LENGTH_LONG));
                } catch (Exception e) {
                    EnumLabels.logError(e, "Error to show toast in main thread (#2): ", "Toaster", e);
                }
            }
            // The dialog is dismissed before any navigation, so it is closed before mainActivity
            // may finish below.
            dialog.dismiss();
            if (!CrashReporter.debugMode) {
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                if (activityMainBinding == null) {
                    CrashReporter.throwUninitializedProperty("binding");
                    // The reporter call is expected to throw; if it returns, throw null still ends
                    // the branch with a NullPointerException.
                    throw null;
                } else if (((RecyclerView) activityMainBinding.recyclerView).getAdapter() != null) {
                    ActivityMainBinding activityMainBinding2 = mainActivity.binding;
                    if (activityMainBinding2 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    RecyclerView.Adapter<?> adapter2 = ((RecyclerView) activityMainBinding2.recyclerView).getAdapter();
                    CrashReporter.checkNotNull(adapter2);
                    // Only one item left in the list: go back to the start screen
                    if (adapter2.getItemCount() == 1) {
                        // The static counter flag is cleared before switching screens; the dialog
                        // listeners in this package set it back to true.
                        CountUpView.updateCounter = false;
                        Log.e("DWS", CrashReporter.concatToString("Update counter = ", Boolean.FALSE));
                        mainActivity.startActivity(new Intent(mainActivity, StartActivity.class));
                        mainActivity.finish();
                    }
                }
            }
        } else {
            adapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }
}
