/*
 * Wraps a WindowInfoTracker and returns the delegate's layout flow for an activity unchanged. It
 * also holds a ReentrantLock and a map from each Consumer to a coroutine Job.
 */
package windowlayout.adapter

import android.app.Activity
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import androidx.core.util.Consumer
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * An adapter around a [WindowInfoTracker] that forwards layout queries to [delegate].
 */
internal class LayoutInfoTrackerAdapter(private val delegate: WindowInfoTracker) :
    WindowInfoTracker {
    private val lock = ReentrantLock()
    /**
     * mutableMapOf creates a LinkedHashMap, which does not synchronize itself, so concurrent
     * access needs the lock.
     */
    private val listeners = mutableMapOf<Consumer<*>, Job>()

    override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> {
        return delegate.windowLayoutInfo(activity)
    }
}
