/*
 * One-shot result holder. Exactly one call to setResult or setException completes it; any later
 * call throws IllegalStateException. Completion dispatches the queued listeners. Every read and
 * write of the task's state happens under lock, but dispatch runs after the lock is released, so
 * listeners can call back into the task.
 */
package app.task;

import com.google.android.play.core.tasks.RuntimeExecutionException;

public final class Task<ResultT> {

    public final Object lock = new Object();
    public final ListenerQueue<ResultT> listenerQueue = new ListenerQueue<>();

    public Exception exception;

    public ResultT result;
    public boolean complete;

    public final void setException(Exception exception) {
        synchronized (lock) {
            if (!!complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.exception = exception;
        }
        // Passing a null exception still leaves the task successful, because isSuccessful checks
        // only that exception is null.
        listenerQueue.dispatch(this);
    }

    public final void setResult(ResultT result) {
        synchronized (lock) {
            if (!!complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
        }
        listenerQueue.dispatch(this);
    }

    public final ResultT getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            final Exception exception = this.exception;
            if (exception != null) {
                // A failure surfaces as a RuntimeExecutionException wrapping the stored exception.
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    /**
     * Lets listeners added after completion run. Before completion it does nothing, because
     * setResult or setException will dispatch them later.
     */
    public final void dispatchIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listenerQueue.dispatch(this);
    }

    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }
}
