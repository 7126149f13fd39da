/*
 * Click listener for a reset-goal dialog that, on the negative button, restores a date captured at
 * creation into both the date view tag and the visible date text. Every other button does nothing.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import java.util.Date;

import app.reflection.CrashReporter;
import app.util.enums.AppLog;
import databinding.ResetGoalContentBinding;
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity;

public final class ResetDateUndoListener implements DialogInterface.OnClickListener {
    public final ResetGoalActivity activity;
    /**
     * The value to restore, supplied by whoever builds the dialog.
     */
    public final Date date;

    public ResetDateUndoListener(ResetGoalActivity resetGoalActivity, Date date) {
        this.activity = resetGoalActivity;
        this.date = date;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ResetGoalActivity resetGoalActivity = this.activity;
        Date date = this.date;
        CrashReporter.checkNotNullParameter(resetGoalActivity, "this$0");
        // Negative button: restore the previous date
        if (i == -2) {
            // The tag and the label are updated together so the stored value and the displayed
            // text stay in step.
            AppLog.setDateTag(date, ((ResetGoalContentBinding) resetGoalActivity.binding.content).dateView, resetGoalActivity.dateTagKey);
            ((ResetGoalContentBinding) resetGoalActivity.binding.content).dateText.setText(resetGoalActivity.dateFormat.format(date));
        }
    }
}
