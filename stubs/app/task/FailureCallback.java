// Stand-in for Play Core's OnFailureListener (com.google.android.play.core.tasks, Play Core 1.x, not
// served here), under the name the copy in app/task uses: gets a failed task's exception.
package app.task;

public interface FailureCallback {
    void onFailure(Exception exception);
}
