/*
 * Forwards a click in the widget goal-selection list to the adapter's onGoalClick callback,
 * passing the goal at the position captured when the listener was built. If no goal is found
 * there, it reports an exception naming the position and list size.
 */
package app.goal;

import android.util.Log;
import android.view.View;

import app.util.enums.EnumLabels;
import kotlin.jvm.functions.Function1;
import app.reflection.CrashReporter;
import viewmodel.state.GoalState;

public final class GoalWidgetClickListener implements View.OnClickListener {
    public final GoalWidgetSelectionAdapter adapter;
    public final int position;

    public GoalWidgetClickListener(GoalWidgetSelectionAdapter goalWidgetSelectionAdapter, int position) {
        this.adapter = goalWidgetSelectionAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GoalWidgetSelectionAdapter goalWidgetSelectionAdapter = this.adapter;
        int i = this.position;
        CrashReporter.checkNotNullParameter(goalWidgetSelectionAdapter, "this$0");
        GoalState goal = goalWidgetSelectionAdapter.getGoal(i);
        if (goal != null) {
            // The log tag "GoalAdapter" is the same one GoalClickListener uses, so filtering on it
            // shows clicks from both lists; the message text tells them apart.
            Log.d("GoalAdapter", EnumLabels.appendTriple("GoalWidgetSelectionAdapter click: Position = ", i, ", List size = ").append(goalWidgetSelectionAdapter.goals.size()).append('.').toString());
            // Without a callback the click ends after the debug log.
            Function1 unaryFunction = goalWidgetSelectionAdapter.onGoalClick;
            if (unaryFunction != null) {
                unaryFunction.invoke(goal);
                return;
            }
            return;
        }
        // The message says GoalWidgetSelectionAdapter, so reports from this list can be told apart
        // from GoalAdapter reports.
        CrashReporter.reporter.reportException(new Exception(EnumLabels.appendTriple("Goal not found (GoalWidgetSelectionAdapter click). Position = ", i, ", List size = ").append(goalWidgetSelectionAdapter.goals.size()).append('.').toString()));
    }
}
