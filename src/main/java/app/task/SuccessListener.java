/*
 * Passes a successful task's result to a SuccessCallback, run on the given executor. Failed or
 * incomplete tasks, and a null callback, are ignored.
 */
package app.task;

import java.util.concurrent.Executor;


public final class SuccessListener<ResultT> implements OnCompleteListener<ResultT> {
    public final Object lock = new Object();

    public final SuccessCallback<? super ResultT> callback;
    public final Executor executor;

    public SuccessListener(Executor executor, SuccessCallback<? super ResultT> callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        if (task.isSuccessful()) {
            synchronized (lock) {
                if (callback == null) {
                    return;
                }
            }
            // getResult cannot throw here, because the task was already seen as successful and a
            // completed task can never be completed again.
            executor.execute(() -> callback.onSuccess(task.getResult()));
        }
    }
}
