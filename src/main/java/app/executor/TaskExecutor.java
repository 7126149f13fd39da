/*
 * Runs background tasks one at a time per instance, on a pool of at most one thread. Each task is
 * wrapped so that its exceptions are swallowed, and submissions that arrive while the queue is
 * full are dropped silently.
 */
package app.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public static TaskExecutor realtime;
    public static TaskExecutor serial;
    public ThreadPoolExecutor executor;

    static {
        new TaskExecutor();
        new TaskExecutor();
        realtime = new TaskExecutor();
        serial = new TaskExecutor();
    }

    public static class TaskWrapper implements Runnable {
        public Runnable task = null;

        public TaskWrapper(Runnable runnable) {
            this.task = runnable;
        }

        public void run() {
            Runnable runnable = this.task;
            if (runnable != null) {
                // Only Exception is caught, so an Error still reaches the worker thread.
                try {
                    runnable.run();
                } catch (Exception unused) {
                }
            }
        }
    }

    public TaskExecutor() {
        // With zero core threads and a maximum of one, tasks queue up and a single worker runs
        // them in submission order, exiting after 60000 ms idle. Once 5000 tasks are waiting,
        // further submissions are rejected.
        this.executor = new ThreadPoolExecutor(0, 1, 60000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(5000));
    }

    public void execute(Task task) {
        try {
            // A rejected task is dropped with no notice to the caller.
            this.executor.execute(new TaskWrapper(task));
        } catch (RejectedExecutionException unused) {
        }
    }
}
