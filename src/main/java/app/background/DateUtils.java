/*
 * Returns the current time as a Date from the default Calendar, passing the caller's label to the
 * null check.
 */
package app.background;

import java.util.Calendar;
import java.util.Date;

import app.reflection.CrashReporter;

// Current time, null-checked under the given label
public final class DateUtils {

    public static Date currentTimeLabeled(String label) {
        Date date = Calendar.getInstance().getTime();
        CrashReporter.checkNotNullNamed(date, label);
        return date;
    }
}
