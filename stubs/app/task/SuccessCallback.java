// Stand-in for Play Core's OnSuccessListener (com.google.android.play.core.tasks, Play Core 1.x, not
// served here), under the name the copy in app/task uses: gets a successful task's result.
package app.task;

public interface SuccessCallback<ResultT> {
    void onSuccess(ResultT result);
}
