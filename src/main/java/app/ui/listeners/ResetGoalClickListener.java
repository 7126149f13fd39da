/*
 * Serves two unrelated click targets, chosen by the action code, with owner and value stored as
 * Object and cast in each branch. Code 0 belongs to ResetGoalActivity. When debugMode is on, it
 * opens a date picker bounded by the goal start date and today; otherwise it logs an analytics
 * event and shows the pro pack dialog. Any other code belongs to LanguageAdapter and passes the
 * tapped Language to the adapter's listener. An owner or value of the wrong type fails with
 * ClassCastException at click time, not at construction.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.DatePicker;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Date;

import app.language.LanguageAdapter;
import app.locale.Language;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity;

public final class ResetGoalClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Its type depends on action: a ResetGoalActivity for 0 and a LanguageAdapter otherwise. value
     * is then a Date or a Language to match.
     */
    public final Object owner;
    public final Object value;

    public ResetGoalClickListener(Object owner, Object value, int action) {
        this.action = action;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ResetGoalActivity resetGoalActivity = (ResetGoalActivity) this.owner;
                Date date = (Date) this.value;
                app.reflection.CrashReporter.checkNotNullParameter(resetGoalActivity, "this$0");
                if (app.reflection.CrashReporter.debugMode) {
                    Calendar calendar = Calendar.getInstance();
                    // MONTH is 0-based. The picker opens on today, and the current hour and
                    // minute go to the date listener.
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    ResetGoalActivity activity = resetGoalActivity;
                    DatePickerDialog datePickerDialog =
                            new DatePickerDialog(
                                    activity,
                                    new DateSetListener(
                                            activity, calendar, hour, minute, date),
                                    year,
                                    month,
                                    day);
                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    // goalStartDate must be set before this tap. The picker allows nothing before
                    // it and nothing after now, so a goal started three days ago leaves exactly
                    // four selectable days.
                    Date startDate = resetGoalActivity.goalStartDate;
                    app.reflection.CrashReporter.checkNotNull(startDate);
                    datePicker.setMinDate(startDate.getTime());
                    datePickerDialog
                            .getDatePicker()
                            .setMaxDate(calendar.getTime().getTime());
                    // Cancelling hands the original date to
                    // ResetDateUndoListener.
                    datePickerDialog.setButton(
                            DialogInterface.BUTTON_NEGATIVE, resetGoalActivity.getString(R.string.answer_cancel), new ResetDateUndoListener(resetGoalActivity, date));
                    datePickerDialog.show();
                } else {
                    try {
                        String string =
                                Settings.System.getString(
                                        resetGoalActivity.getContentResolver(), "firebase.test.lab");
                        boolean outsideTestLab = string == null || !string.equals("true");
                        if (outsideTestLab) {
                            Bundle bundle = new Bundle();
                            // Besides item_name, the event carries a search term that names the
                            // action.
                            bundle.putString(FirebaseAnalytics.Param.TERM, "A:Change reset date");
                            bundle.putString("item_name", "ACTION_PROPackNeeded");
                            FirebaseAnalytics.getInstance(resetGoalActivity).logEvent("view_item", bundle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without debugMode, the date cannot be changed from here at all; only the pro
                    // pack dialog appears.
                    resetGoalActivity.showProPackDialog();
                    return;
                }
                return;
            default:
                LanguageAdapter adapter = (LanguageAdapter) this.owner;
                Language item = (Language) this.value;
                app.reflection.CrashReporter.checkNotNullParameter(adapter, "this$0");
                app.reflection.CrashReporter.checkNotNullParameter(item, "$item");
                // Hands over the Language bound to this row. The adapter's listener must be set
                // before any row is tapped.
                adapter.listener.onLanguageSelected(item);
                return;
        }
    }
}
