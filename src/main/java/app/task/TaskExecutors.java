package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Provides access to basic {@link Executor} instances for running {@link Task}s.
 */
public final class TaskExecutors {
    /**
     * Shared executor that Tasks.await uses to run its completion callbacks.
     */
    public static final Executor mainThreadExecutor;

    static {
        new Handler(Looper.getMainLooper());
        mainThreadExecutor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
    }
}
