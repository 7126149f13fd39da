/*
 * Click listener for a reset-goal dialog: on the negative button it writes a saved date back into
 * the screen's date view tag and its text label. Any other button leaves the screen as the user
 * set it.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import java.util.Date;

import app.reflection.CrashReporter;
import app.util.enums.AppLog;
import databinding.ResetGoalContentBinding;
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity;

public final class ResetDateRevertListener implements DialogInterface.OnClickListener {
    public final ResetGoalActivity activity;
    /**
     * The date to restore, fixed when the listener is created.
     */
    public final Date date;

    public ResetDateRevertListener(ResetGoalActivity resetGoalActivity, Date date) {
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
            // The tag is written first through AppLog.setDateTag under the screen's dateTagKey,
            // and then the label is rewritten with the screen's date format so both show the same
            // instant.
            AppLog.setDateTag(date, ((ResetGoalContentBinding) resetGoalActivity.binding.content).dateView, resetGoalActivity.dateTagKey);
            ((ResetGoalContentBinding) resetGoalActivity.binding.content).dateText.setText(resetGoalActivity.dateFormat.format(date));
        }
    }
}
