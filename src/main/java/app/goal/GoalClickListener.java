/*
 * Forwards a click on a goal row to the adapter's onGoalClick callback, passing the goal at the
 * position captured when the listener was built. It logs the position and list size first; if no
 * goal is found there, it reports an exception instead.
 */
package app.goal;

import android.util.Log;
import android.view.View;

import app.util.enums.EnumLabels;
import kotlin.jvm.functions.Function1;
import tech.torbevik.dws.app.architecture.ui.adapters.GoalAdapter;
import app.reflection.CrashReporter;
import viewmodel.state.GoalState;

public final class GoalClickListener implements View.OnClickListener {
    public final GoalAdapter adapter;
    public final int position;

    public GoalClickListener(GoalAdapter goalAdapter, int position) {
        this.adapter = goalAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GoalAdapter goalAdapter = this.adapter;
        int i = this.position;
        CrashReporter.checkNotNullParameter(goalAdapter, "this$0");
        // The position is fixed at construction, so a null result means no goal is found there
        // when the click happens.
        GoalState goal = goalAdapter.getGoal(i);
        if (goal != null) {
            Log.d("GoalAdapter", EnumLabels.appendTriple("GoalAdapter click: Position = ", i, ", List size = ").append(goalAdapter.goals.size()).append('.').toString());
            // Without a callback the click ends after the debug log.
            Function1 unaryFunction = goalAdapter.onGoalClick;
            if (unaryFunction != null) {
                unaryFunction.invoke(goal);
                return;
            }
            return;
        }
        // The reported message names the position and the adapter's list size at click time.
        CrashReporter.reporter.reportException(new Exception(EnumLabels.appendTriple("Goal not found (GoalAdapter click). Position = ", i, ", List size = ").append(goalAdapter.goals.size()).append('.').toString()));
    }
}
