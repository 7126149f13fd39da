/*
 * Second step of picking a reset date on StartActivity. It sets the chosen hour and minute on the
 * Calendar that the date step already filled, then accepts the result only if it is not after the
 * last reset date. An accepted time is written to the date field's tag as milliseconds and to its
 * text. A later time restores the last reset date in both places and shows a warning dialog. The
 * tag key comes from the constructor, so it must match the key the date step used.
 */
package app.ui.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

import app.layouts.ResetGoalBinding;
import app.databinding.StartContentBinding;
import ui.dialog.SafeAlertDialogBuilder;
import app.util.enums.AppLog;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.StartActivity;

public final class ResetTimeSetListener2 implements TimePickerDialog.OnTimeSetListener {
    public final Calendar calendar;
    public final Date lastResetDate;
    public final StartActivity activity;
    public final int tagId;

    public ResetTimeSetListener2(
            Calendar calendar, Date date, StartActivity startActivity, int tagId) {
        this.calendar = calendar;
        this.lastResetDate = date;
        this.activity = startActivity;
        this.tagId = tagId;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar gc = this.calendar;
        Date date = this.lastResetDate;
        StartActivity startActivity = this.activity;
        int tagId = this.tagId;
        app.reflection.CrashReporter.checkNotNullParameter(startActivity, "this$0");
        // The date part was already set on this same Calendar by the date step.
        gc.set(Calendar.HOUR_OF_DAY, hourOfDay);
        // Seconds and milliseconds keep whatever the calendar already held; only hour and minute
        // change.
        gc.set(Calendar.MINUTE, minute);
        // Equal counts as valid: a time exactly at the last reset date is accepted, and one a
        // minute later is refused.
        if (gc.getTime().getTime() <= date.getTime()) {
            ResetGoalBinding binding = startActivity.binding;
            if (binding == null) {
                app.reflection.CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            ((StartContentBinding) binding.content).resetDateLayout
                    .setTag(tagId, Long.valueOf(gc.getTime().getTime()));
            ResetGoalBinding binding2 = startActivity.binding;
            if (binding2 == null) {
                app.reflection.CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            ((StartContentBinding) binding2.content).resetDateText
                    .setText(startActivity.dateFormat.format(gc.getTime()));
        } else {
            // A reset time later than the last reset falls back to the last reset date
            ResetGoalBinding binding3 = startActivity.binding;
            if (binding3 == null) {
                app.reflection.CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            AppLog.setDateTag(date, ((StartContentBinding) binding3.content).resetDateLayout, tagId);
            ResetGoalBinding binding4 = startActivity.binding;
            if (binding4 == null) {
                app.reflection.CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            ((StartContentBinding) binding4.content).resetDateText
                    .setText(startActivity.dateFormat.format(date));
            // The warning appears after both fields are reverted, so the field already shows the
            // last reset date behind the dialog.
            new SafeAlertDialogBuilder(startActivity)
                    .setTitle(
                            app.reflection.CrashReporter.concatToString(
                                    " ", startActivity.getString(R.string.app_name)))
                    .setMessage(startActivity.getString(R.string.START_DATETIME_ERROR))
                    .setIcon(R.drawable.ic_warning)
                    .setPositiveButton(R.string.answer_ok, DismissDialogListener.INSTANCE)
                    .show();
        }
    }
}
