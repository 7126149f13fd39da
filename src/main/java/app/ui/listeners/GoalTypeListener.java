/*
 * Swaps the goal prompt and the days field hint on the start screen to match the selected goal
 * type. The follow-up radio button selects the follow-up texts, and any other checked id selects
 * the avoid texts. The binding is read again from the activity at each step, and a null binding
 * ends the call through the reporter's uninitialized-property error.
 */
package app.ui.listeners;

import android.widget.RadioGroup;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.StartActivity;

import app.layouts.ResetGoalBinding;
import app.databinding.StartContentBinding;
import app.reflection.CrashReporter;

public final class GoalTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final StartActivity activity;

    public GoalTypeListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        StartActivity startActivity = this.activity;
        CrashReporter.checkNotNullParameter(startActivity, "this$0");
        ResetGoalBinding resetGoalBinding = startActivity.binding;
        if (resetGoalBinding != null) {
            // Only the follow-up button's id is compared, so any other button, or -1 when the
            // group's selection is cleared, falls through to the avoid texts.
            if (i == ((StartContentBinding) resetGoalBinding.content).followUpRadio.getId()) {
                ResetGoalBinding resetGoalBinding2 = startActivity.binding;
                if (resetGoalBinding2 != null) {
                    ((StartContentBinding) resetGoalBinding2.content).goalHintText.setText(startActivity.getResources().getString(R.string.write_your_goal_below_follow_up));
                    ResetGoalBinding resetGoalBinding3 = startActivity.binding;
                    if (resetGoalBinding3 != null) {
                        ((StartContentBinding) resetGoalBinding3.content).daysInput.setHint(startActivity.getResources().getString(R.string.days_follow_up));
                        // Returning early keeps the avoid texts below from overwriting the
                        // follow-up ones.
                        return;
                    }
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
                CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            // Reached for every checked id that is not the follow-up button.
            ResetGoalBinding resetGoalBinding4 = startActivity.binding;
            if (resetGoalBinding4 != null) {
                ((StartContentBinding) resetGoalBinding4.content).goalHintText.setText(startActivity.getResources().getString(R.string.write_your_goal_below_avoid));
                ResetGoalBinding resetGoalBinding5 = startActivity.binding;
                if (resetGoalBinding5 != null) {
                    ((StartContentBinding) resetGoalBinding5.content).daysInput.setHint(startActivity.getResources().getString(R.string.days_without));
                } else {
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
            } else {
                CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
        } else {
            CrashReporter.throwUninitializedProperty("binding");
            throw null;
        }
    }
}
