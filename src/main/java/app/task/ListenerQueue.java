/*
 * Holds completion listeners and drains them on dispatch. Each listener is polled off the queue,
 * so it runs at most once. The dispatching flag makes a second concurrent or reentrant dispatch
 * return at once instead of draining the same queue.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ListenerQueue<ResultT> {
    public final Object lock = new Object();

    /**
     * Created lazily on the first add; a dispatch before any add returns immediately.
     */
    public Queue<OnCompleteListener<ResultT>> listeners;

    public boolean dispatching;

    public final void addListener(OnCompleteListener<ResultT> listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayDeque<>();
            }
            listeners.add(listener);
        }
    }

    public final void dispatch(Task<ResultT> task) {
        synchronized (lock) {
            if (listeners == null || dispatching) {
                return;
            }
            dispatching = true;
        }

        while (true) {
            final OnCompleteListener<ResultT> listener;
            synchronized (lock) {
                listener = listeners.poll();
                if (listener == null) {
                    dispatching = false;
                    return;
                }
            }
            // Called outside the lock, so a listener may add further listeners, and this same loop
            // then runs them too.
            listener.onComplete(task);
        }
    }
}
