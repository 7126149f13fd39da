/*
 * Handles a click on a reset date dialog for the start screen, using the date and tag id given at
 * construction. Only the negative button acts: it writes the date back under tagId on the reset
 * date layout and shows it formatted with the activity's dateFormat. Other buttons do nothing
 * here.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import java.util.Date;

import tech.torbevik.dws.app.architecture.ui.StartActivity;

import app.databinding.StartContentBinding;
import app.layouts.ResetGoalBinding;
import app.reflection.CrashReporter;
import app.util.enums.AppLog;

public final class ResetDateConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Date to restore on cancel, stored under tagId and shown as text.
     */
    public final Date date;

    /**
     * Tag key on the reset date layout under which the date is written.
     */
    public final int tagId;

    public final StartActivity activity;

    public ResetDateConfirmListener(StartActivity startActivity, int tagId, Date date) {
        this.activity = startActivity;
        this.tagId = tagId;
        this.date = date;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        StartActivity activity = this.activity;
        int tagId = this.tagId;
        Date date = this.date;
        CrashReporter.checkNotNullParameter(activity, "this$0");
        // Cancel restores the previously shown date
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            ResetGoalBinding binding = activity.binding;
            if (binding == null) {
                CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            AppLog.setDateTag(date, ((StartContentBinding) binding.content).resetDateLayout, tagId);
            ResetGoalBinding binding1 = activity.binding;
            if (binding1 == null) {
                CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            ((StartContentBinding) binding1.content).resetDateText.setText(activity.dateFormat.format(date));
        }
    }
}
