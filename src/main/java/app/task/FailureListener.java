/*
 * Forwards a task's exception to a FailureCallback, run on the given executor. It does nothing
 * when the task is successful or the callback is null.
 */
package app.task;

import java.util.concurrent.Executor;


public final class FailureListener<ResultT> implements OnCompleteListener<ResultT> {
    public final Object lock = new Object();
    public final Executor executor;

    public FailureListener(Executor executor, FailureCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public final FailureCallback callback;

    @Override
    public final void onComplete(Task task) {
        if (!task.isSuccessful()) {
            synchronized (lock) {
                if (callback == null) {
                    return;
                }
            }
            // The callback runs on the executor rather than on the thread that completed the task.
            executor.execute(() -> callback.onFailure(task.exception));
        }
    }


}
