package app.task;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Tasks {

    /**
     * An incomplete task also reaches the throw, because isSuccessful is false until completion.
     * Its cause is then null.
     */
    public static <ResultT> ResultT getResult(Task task) throws ExecutionException {
        if (task.isSuccessful()) {
            return (ResultT) task.getResult();
        }

        final Exception exception;
        // The exception field is written under the task lock, so it is read under the same lock.
        synchronized (task.lock) {
            exception = task.exception;
        }
        throw new ExecutionException(exception);
    }


    /**
     * @param task task.
     * @param <ResultT> The type of result of the task.
     * @return the result of a {@link Task}.
     * @throws ExecutionException   if an exception was encountered while processing the task.
     * @throws InterruptedException if the current thread was interrupted while waiting for the task
     *      to be processed.
     */
    public static <ResultT> ResultT await(Task task) throws ExecutionException, InterruptedException {
        Objects.requireNonNull(task, "Task must not be null");

        final boolean complete;
        synchronized (task.lock) {
            complete = task.complete;
        }
        if (complete) {
            return getResult(task);
        }

        // The success and failure listeners share one callback. Only one of them fires, so the
        // latch is released once.
        final BlockingCallback callback = new BlockingCallback();
        final Executor executor = TaskExecutors.mainThreadExecutor;
        task.listenerQueue.addListener(new SuccessListener<>(executor, callback));
        // The task may have completed before the listener was queued. Without this call, the
        // listener would never run and the wait would never end.
        task.dispatchIfComplete();
        task.listenerQueue.addListener(new FailureListener<>(executor, callback));
        task.dispatchIfComplete();

        callback.latch.await();
        return getResult(task);
    }



}
