/*
 * Applies a time picked in a time picker to the reset-goal screen's pending date. The hour and
 * minute are written into a calendar supplied by the caller, whose date part is left as it was.
 * The result is accepted only if it falls strictly after the screen's minDate and no later than
 * the captured current time. An accepted time goes into the date view tag and the label. A
 * rejected one resets both to the captured time and opens a warning dialog that gives the allowed
 * range.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import tech.torbevik.dws.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import app.reflection.CrashReporter;
import app.util.enums.AppLog;
import databinding.ResetGoalContentBinding;
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity;
import ui.dialog.SafeAlertDialogBuilder;
import viewmodel.state.CounterState;

public final class ResetTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    /**
     * Shared with the caller and changed in place by each onTimeSet call.
     */
    public final Calendar calendar;
    public final ResetGoalActivity activity;
    /**
     * Upper bound for the choice and the fallback value on rejection, fixed when the listener is
     * created.
     */
    public final Date currentDate;

    public ResetTimeSetListener(Calendar calendar, ResetGoalActivity resetGoalActivity, Date date) {
        this.calendar = calendar;
        this.activity = resetGoalActivity;
        this.currentDate = date;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        Date date;
        Calendar calendar = this.calendar;
        ResetGoalActivity resetGoalActivity = this.activity;
        Date presentTime = this.currentDate;
        CrashReporter.checkNotNullParameter(resetGoalActivity, "this$0");
        // Seconds and milliseconds keep whatever the calendar already held.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // The chosen time must lie after the lower bound and not in the future
        if ((calendar.getTime().getTime() > resetGoalActivity.minDate.getTime()) && calendar.getTime().getTime() <= presentTime.getTime()) {
            ((ResetGoalContentBinding) resetGoalActivity.binding.content).dateView.setTag(resetGoalActivity.dateTagKey, Long.valueOf(calendar.getTime().getTime()));
            ((ResetGoalContentBinding) resetGoalActivity.binding.content).dateText.setText(resetGoalActivity.dateFormat.format(calendar.getTime()));
            return;
        }
        // Example: with minDate at 10:00 and a captured time of 12:00 on the same day, picking
        // 10:00 is rejected because the lower bound is exclusive. Picking 12:00 is accepted, while
        // 12:01 is rejected and the label falls back to 12:00.
        date = this.currentDate;
        AppLog.setDateTag(date, ((ResetGoalContentBinding) resetGoalActivity.binding.content).dateView, resetGoalActivity.dateTagKey);
        ((ResetGoalContentBinding) resetGoalActivity.binding.content).dateText.setText(resetGoalActivity.dateFormat.format(date));
        AlertDialog.Builder title = new SafeAlertDialogBuilder(resetGoalActivity).setTitle(CrashReporter.concatToString(" ", resetGoalActivity.getString(R.string.app_name)));
        // The goal LiveData must already hold a value; if it is null, the check throws before the
        // dialog is built.
        Object value = resetGoalActivity.resetViewModel.goal.getValue();
        CrashReporter.checkNotNull(value);
        // A paused goal gets the restart wording and any other goal the reset wording, and both
        // strings take two placeholders.
        String string = resetGoalActivity.getString(((CounterState) value).getGoal().paused ? tech.torbevik.dws.R.string.RESTART_INTERVAL_ERROR : tech.torbevik.dws.R.string.RESET_INTERVAL_ERROR);
        CrashReporter.checkNotNullExpressionValue(string, "if(resetViewModel.model.…g.RESET_INTERVAL_ERROR) }");
        Object[] objArr = new Object[2];
        objArr[0] = resetGoalActivity.dateFormat.format(resetGoalActivity.minDate);
        objArr[1] = resetGoalActivity.dateFormat.format(date);
        // Fills the message with the lower bound first and the fallback time second, both in the
        // screen's date format.
        String format = String.format(string, Arrays.copyOf(objArr, 2));
        CrashReporter.checkNotNullExpressionValue(format, "format(format, *args)");
        // The OK button only dismisses the dialog; the date was already reverted above, so nothing
        // is left to undo.
        title.setMessage(format).setIcon(tech.torbevik.dws.R.drawable.ic_warning).setPositiveButton(tech.torbevik.dws.R.string.answer_ok, DismissDialogListener.INSTANCE).show();
    }
}
