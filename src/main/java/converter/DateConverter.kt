package converter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Room type converter for the TEXT date columns, in the app's "yyyy-MM-dd HH:mm:ss.SSS" form,
 * which SQLite's DATE() reads and which sorts in time order as text.
 */
class DateConverter {

    fun toDate(value: String?): Date? {
        return if (value == null) null else SimpleDateFormat(FORMAT, Locale.US).parse(value)
    }

    fun fromDate(date: Date?): String? {
        return if (date == null) null else SimpleDateFormat(FORMAT, Locale.US).format(date)
    }

    private companion object {
        const val FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"
    }
}
