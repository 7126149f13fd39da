package app.util.enums

import android.util.Log
import android.view.View
import android.widget.TextView
import app.reflection.CrashReporter
import java.text.SimpleDateFormat
import java.util.Date
import tech.torbevik.dws.R

/**
 * The app's log and report helpers, the date text/tag helpers of the date pickers, and the table of
 * the eleven levels (a level is its 1-based position; GameLevel's ids follow the same order).
 */
object AppLog {

    private const val TAG = "DWS"

    private val thresholds = intArrayOf(0, 1, 3, 7, 14, 21, 30, 60, 90, 182, 365)

    private val names = intArrayOf(
        R.string.level_newbie, R.string.level_apprentice, R.string.level_initiated,
        R.string.level_trained, R.string.level_able, R.string.level_competent, R.string.level_adept,
        R.string.level_experienced, R.string.level_proficient, R.string.level_specialist,
        R.string.level_inspiring
    )

    private val icons = intArrayOf(
        R.drawable.ic_level_1, R.drawable.ic_level_2, R.drawable.ic_level_3, R.drawable.ic_level_4,
        R.drawable.ic_level_5, R.drawable.ic_level_6, R.drawable.ic_level_7, R.drawable.ic_level_8,
        R.drawable.ic_level_9, R.drawable.ic_level_10, R.drawable.ic_level_11
    )

    /** Logs the error and sends it to the crash reporter. */
    @JvmStatic
    fun report(message: String, e: Exception, reporter: CrashReporter) {
        Log.e(TAG, message, e)
        reporter.reportException(e)
    }

    /** Logs a billing response code. */
    @JvmStatic
    fun logResponse(responseCode: Int, message: String, tag: String) {
        Log.d(tag, message + responseCode)
    }

    @JvmStatic
    fun error(message: String, e: Exception) {
        Log.e(TAG, message, e)
    }

    /** Stores the date's time in millis as the view's tag under the given key. */
    @JvmStatic
    fun setDateTag(date: Date, view: View, tagKey: Int) {
        view.setTag(tagKey, date.time)
    }

    @JvmStatic
    fun setDateText(time: Long, view: TextView, dateFormat: SimpleDateFormat) {
        view.text = dateFormat.format(Date(time))
    }

    /** The levels in rising order. */
    @JvmStatic
    fun levels(): IntArray = IntArray(thresholds.size) { it + 1 }

    // Other names of report and logResponse, as the purchase checks call them
    @JvmStatic fun reportError(message: String, e: Exception, reporter: CrashReporter) = report(message, e, reporter)
    @JvmStatic fun logWithCode(responseCode: Int, message: String, tag: String) = logResponse(responseCode, message, tag)

    /** The days in a row a level needs. */
    @JvmStatic
    fun levelThreshold(level: Int): Int = thresholds[level - 1]

    /** The level's 1-based position, which is also its GameLevel id. */
    @JvmStatic
    fun levelNumber(level: Int): Int = level

    @JvmStatic
    fun levelNameRes(level: Int): Int = names[level - 1]

    @JvmStatic
    fun levelIconRes(level: Int): Int = icons[level - 1]

    @JvmStatic
    fun formatTypeName(prefix: String, arity: Int): String = prefix + arity

    @JvmStatic
    fun joinMessage(first: String, second: String, third: String): String = first + second + third
}
