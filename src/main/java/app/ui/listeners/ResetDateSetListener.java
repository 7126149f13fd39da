/*
 * First step of picking a reset date and time on StartActivity. After the user chooses a day, it
 * keeps the time already shown in the date field and swaps in the chosen year, month and day. It
 * writes the result as a millisecond tag and as formatted text, then opens a 24-hour time picker.
 * The same Calendar goes to ResetTimeSetListener2, which sets hour and minute on that object, so
 * the two steps depend on this order. The last reset date is passed both to the time step and to
 * the cancel button.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import app.layouts.ResetGoalBinding;
import app.databinding.StartContentBinding;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.StartActivity;

public final class ResetDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final StartActivity activity;
    public final Calendar calendar;
    public final int hour;
    public final int minute;
    public final Date lastResetDate;

    public ResetDateSetListener(StartActivity startActivity, Calendar calendar, int ignored, int hour, int minute, Date date) {
        this.activity = startActivity;
        this.calendar = calendar;
        this.hour = hour;
        this.minute = minute;
        this.lastResetDate = date;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker picker, int myYear, int myMonth, int myDay) {
        try {
            StartActivity startActivity = this.activity;
            Calendar gc = this.calendar;
            int hour = this.hour;
            int minute = this.minute;
            Date date = this.lastResetDate;
            app.reflection.CrashReporter.checkNotNullParameter(startActivity, "this$0");
            DateFormat dateFormat = startActivity.dateFormat;
            ResetGoalBinding binding = startActivity.binding;
            if (binding == null) {
                app.reflection.CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            // Parses the field's current text, so the field must hold text in
            // startActivity.dateFormat. A ParseException leaves onDateSet through the catch below.
            Date dateParse = dateFormat.parse(
                    ((StartContentBinding) binding.content).resetDateText.getText().toString());
            app.reflection.CrashReporter.checkNotNull(dateParse);
            // Starting from the parsed date keeps its hour and minute, and only the date parts are
            // replaced. MONTH is 0-based, as the picker supplies it, so March arrives as 2.
            gc.setTime(dateParse);
            gc.set(Calendar.YEAR, myYear);
            gc.set(Calendar.MONTH, myMonth);
            gc.set(Calendar.DAY_OF_MONTH, myDay);
            ResetGoalBinding binding2 = startActivity.binding;
            if (binding2 == null) {
                app.reflection.CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            ((StartContentBinding) binding2.content).resetDateLayout
                    .setTag(R.string.tag_reset_date, Long.valueOf(gc.getTime().getTime()));
            ResetGoalBinding binding3 = startActivity.binding;
            if (binding3 == null) {
                app.reflection.CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            ((StartContentBinding) binding3.content).resetDateText
                    .setText(startActivity.dateFormat.format(gc.getTime()));
            // The time picker opens on the hour and minute given at construction, not on the time
            // parsed from the field.
            TimePickerDialog timePickerDialog = new TimePickerDialog(startActivity, new ResetTimeSetListener2(gc, date, startActivity, R.string.tag_reset_date), hour, minute, true);
            // Cancel is the negative button and goes to ResetDateConfirmListener with the
            // last reset date.
            timePickerDialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE, startActivity.getString(R.string.answer_cancel),
                    new ResetDateConfirmListener(startActivity, R.string.tag_reset_date, date));
            timePickerDialog.show();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any exception, including the checked one from DateFormat.parse, unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave a method that declares none. The
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
