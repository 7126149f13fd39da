/*
 * Same restore-on-cancel behaviour as ResetDateConfirmListener, but the tag key is always
 * R.string.tag_reset_date and the constructor's tagId argument is not kept. The negative button
 * puts the stored date back on the reset date layout and its text; other buttons leave the screen
 * alone.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import java.util.Date;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.StartActivity;

import app.databinding.StartContentBinding;
import app.layouts.ResetGoalBinding;
import app.reflection.CrashReporter;
import app.util.enums.AppLog;

public final class ResetDateDialogListener implements DialogInterface.OnClickListener {

    /**
     * Date shown before the picker opened, restored on cancel.
     */
    public final Date date;

    public final StartActivity activity;

    public ResetDateDialogListener(StartActivity startActivity, int tagId, Date date) {
        this.activity = startActivity;
        this.date = date;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        StartActivity activity = this.activity;
        Date date = this.date;
        CrashReporter.checkNotNullParameter(activity, "this$0");
        // Cancel restores the previously shown date
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            ResetGoalBinding binding = activity.binding;
            if (binding == null) {
                CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            // With the key fixed, the date lands where StartScreenClickListener stored its initial
            // timestamp.
            AppLog.setDateTag(date, ((StartContentBinding) binding.content).resetDateLayout, R.string.tag_reset_date);
            ResetGoalBinding binding1 = activity.binding;
            if (binding1 == null) {
                CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            ((StartContentBinding) binding1.content).resetDateText.setText(activity.dateFormat.format(date));
        }
    }
}
