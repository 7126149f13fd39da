/*
 * Click handler for the start screen, where a goal is entered and a reset date picked. Mode 0
 * validates the form and, with a non-empty title, hands the goal to UpdateGoalTask on the
 * background executor, refreshes widgets and notifications and closes the screen. Mode 1 stamps
 * the current time on the reset date field and opens a date picker whose cancel button restores it
 * through ResetDateDialogListener. Any other mode clears the title field's error.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Date;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.StartActivity;
import tech.torbevik.dws.app.services.NotificationJobIntentService;
import tech.torbevik.dws.app.services.WidgetUpdateJobIntentService;

import app.databinding.StartContentBinding;
import app.concurrent.BackgroundExecutor;
import app.layouts.ResetGoalBinding;
import app.reflection.CrashReporter;
import kotlin.text.StringsKt;
import app.viewmodel.StartViewModel;
import app.viewmodel.UpdateGoalTask;

public final class StartScreenClickListener implements View.OnClickListener {

    public final int mode;

    public final StartActivity activity;

    public StartScreenClickListener(StartActivity startActivity, int mode) {
        this.mode = mode;
        this.activity = startActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        // Goal type used when the follow-up radio button is checked.
        int secondType = 2;
        switch (mode) {
            case 0: {
                StartActivity activity = this.activity;
                CrashReporter.checkNotNullParameter(activity, "this$0");
                // Each binding access repeats the null check; a missing binding ends the click
                // before any field is read.
                ResetGoalBinding binding = activity.binding;
                if (binding == null) {
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
                // Surrounding whitespace is dropped, so a title of only spaces counts as empty
                // below.
                String title = StringsKt.trim((CharSequence) ((StartContentBinding) binding.content).titleInput.getText().toString()).toString();
                ResetGoalBinding binding1 = activity.binding;
                if (binding1 == null) {
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
                int length = ((StartContentBinding) binding1.content).countInput.getText().toString().length();
                int count;
                // An empty count field defaults to 1; any other text is parsed as given, and text
                // that is not a valid int makes Integer.parseInt throw NumberFormatException.
                if (length > 0) {
                    ResetGoalBinding binding2 = activity.binding;
                    if (binding2 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    count = Integer.parseInt(((StartContentBinding) binding2.content).countInput.getText().toString());
                } else {
                    count = 1;
                }
                // An empty title clears the field, removing leftover spaces, sets the
                // mandatory-field error and logs the failed check; the screen stays open and
                // nothing is saved.
                if (title.length() == 0) {
                    ResetGoalBinding binding2 = activity.binding;
                    if (binding2 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((StartContentBinding) binding2.content).titleInput.setText("");
                    ResetGoalBinding binding3 = activity.binding;
                    if (binding3 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((StartContentBinding) binding3.content).titleInput.setError(activity.getString(R.string.THIS_FIELD_IS_MANDATORY));
                    try {
                        // Analytics are skipped when running inside Firebase Test Lab
                        if (!CrashReporter.areEqual("true",
                                Settings.System.getString(activity.getContentResolver(), "firebase.test.lab"))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("item_name", "CHECK_FAIL_StartScreen_TitleIsMandatory");
                            FirebaseAnalytics.getInstance(activity).logEvent("view_item", bundle);
                        }
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    StartViewModel startViewModel = activity.startViewModel;
                    if (startViewModel == null) {
                        CrashReporter.throwUninitializedProperty("startViewModel");
                        throw null;
                    }
                    ResetGoalBinding binding2 = activity.binding;
                    if (binding2 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    int checkedRadioButtonId = ((StartContentBinding) binding2.content).radioGroup.getCheckedRadioButtonId();
                    ResetGoalBinding binding3 = activity.binding;
                    if (binding3 == null) {
                        CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                    // goalType is 2 only when followUpRadio is checked. Otherwise it is 1, including
                    // when nothing is checked and the id is -1.
                    int goalType = checkedRadioButtonId != ((StartContentBinding) binding3.content).followUpRadio.getId() ? 1 : secondType;
                    // The task is only submitted here; widget updates and notification scheduling
                    // are enqueued right after, and the activity finishes without waiting for the
                    // task.
                    BackgroundExecutor.execute(new UpdateGoalTask(startViewModel, title, goalType, count));
                    WidgetUpdateJobIntentService.enqueueWidgetUpdates(activity);
                    NotificationJobIntentService.scheduler.scheduleNotifications(activity, true, null);
                    activity.finish();
                }
                return;
            }
            case 1: {
                StartActivity activity = this.activity;
                CrashReporter.checkNotNullParameter(activity, "this$0");
                // calendar holds now and supplies the picker's initial date and the upper bound of
                // allowed dates; hour and minute go to ResetDateSetListener.
                Calendar calendar = Calendar.getInstance();
                // MONTH is 0-based.
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // A second reading of now; its millis become the reset date tag and the text
                // shown, and it is the value that cancel restores.
                Date time = Calendar.getInstance().getTime();
                ResetGoalBinding binding = activity.binding;
                if (binding == null) {
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
                ((StartContentBinding) binding.content).resetDateLayout.setTag(R.string.tag_reset_date, Long.valueOf(time.getTime()));
                ResetGoalBinding binding1 = activity.binding;
                if (binding1 == null) {
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
                ((StartContentBinding) binding1.content).resetDateText.setText(activity.dateFormat.format(time));
                // A picked date goes to ResetDateSetListener together with the tag key, the
                // captured hour and minute, and the original time.
                DatePickerDialog dialog = new DatePickerDialog(activity,
                        new ResetDateSetListener(activity, calendar, R.string.tag_reset_date, hour, minute, time), year, month, day);
                // Allow picking dates up to 100 years back and no later than now
                Calendar minCalendar = Calendar.getInstance();
                minCalendar.add(Calendar.YEAR, -100);
                dialog.getDatePicker().setMinDate(minCalendar.getTime().getTime());
                dialog.getDatePicker().setMaxDate(calendar.getTime().getTime());
                // Cancel hands time to ResetDateDialogListener, which writes it back to the tag
                // and the text.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.answer_cancel),
                        new ResetDateDialogListener(activity, R.string.tag_reset_date, time));
                dialog.show();
                return;
            }
            // Other modes clear both the error message and the error icon of the title field.
            default: {
                StartActivity activity = this.activity;
                CrashReporter.checkNotNullParameter(activity, "this$0");
                ResetGoalBinding binding = activity.binding;
                if (binding == null) {
                    CrashReporter.throwUninitializedProperty("binding");
                    throw null;
                }
                ((StartContentBinding) binding.content).titleInput.setError(null, null);
                return;
            }
        }
    }
}
