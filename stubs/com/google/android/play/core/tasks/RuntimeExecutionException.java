// Stand-in for Play Core's RuntimeExecutionException (Play Core 1.x, not served here), thrown by
// app/task/Task.getResult for a failed task: wraps the task's exception.
package com.google.android.play.core.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
