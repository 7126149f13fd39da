/*
 * Takes the day picked in the reset screen's date picker and goes straight on to a time picker.
 * Only year, month and day of the instant stored in the date view's tag change, keeping its time
 * of day; the result is stored back and shown, then a 24-hour TimePickerDialog preset to hour and
 * minute opens, and its cancel button passes the original date to ResetDateRevertListener.
 */
package app.ui.listeners

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.ui.ResetGoalActivity
import java.util.Calendar
import java.util.Date

class DateSetListener(
    private val activity: ResetGoalActivity,
    private val calendar: Calendar,
    private val hour: Int,
    private val minute: Int,
    private val date: Date
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // take the stored date and set the picked day on it
        val startDate = Date(activity.binding.content.dateView!!.getTag(activity.dateTagKey) as Long)
        calendar.time = startDate
        calendar[Calendar.YEAR] = year
        // DatePicker reports months from 0, the same as Calendar.MONTH, so no shift is needed.
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DATE] = dayOfMonth
        activity.binding.content.dateView!!.setTag(activity.dateTagKey, calendar.time.time)
        activity.binding.content.dateText!!.text = activity.dateFormat.format(calendar.time)

        // Time picker
        val timePickerDialog: TimePickerDialog = TimePickerDialog(
            activity,
            ResetTimeSetListener(this.calendar, activity, date),
            hour,
            minute,  /* is24HourView= */true
        )
        timePickerDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            activity.getString(R.string.answer_cancel),
            ResetDateRevertListener(activity, date)
        )
        timePickerDialog.show()
    }
}
