package tech.torbevik.countview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The live counter of the goal rows and the detail screen: the time since a start, in days, hours,
 * minutes and seconds, refreshed every second while [updateCounter] is on.
 */
class CountUpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var startTime = 0L
    var timer: Timer? = null

    /** Ticks once a second (message what = 1) until [cancelled] is set. */
    inner class Timer {
        @JvmField
        var cancelled = false
        val handler = Handler(Looper.getMainLooper()) {
            if (!cancelled) {
                if (updateCounter) showTime(System.currentTimeMillis() - startTime, true)
                it.target.sendEmptyMessageDelayed(1, 1000)
            }
            true
        }
    }

    fun setStartTime(startTime: Long) = start(startTime)

    fun start(startTime: Long) {
        this.startTime = startTime
        timer?.let { synchronized(it) { it.cancelled = true; it.handler.removeMessages(1) } }
        showTime(System.currentTimeMillis() - startTime, true)
        timer = Timer().also { it.handler.sendEmptyMessageDelayed(1, 1000) }
    }

    fun showTime(elapsedMillis: Long, showDays: Boolean) {
        val millis = elapsedMillis.coerceAtLeast(0)
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis) % (if (showDays) 24 else Long.MAX_VALUE)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        text = if (showDays) String.format(Locale.getDefault(), "%dd %02d:%02d:%02d", days, hours, minutes, seconds)
        else String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
    }

    companion object {
        /** Off while a dialog or another screen is in front, so the counters stop redrawing. */
        @JvmField
        var updateCounter = true
    }
}
