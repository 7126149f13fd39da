/*
 * Callback that receives a task when its listener queue is dispatched.
 */
package app.task;

public interface OnCompleteListener<ResultT> {

    void onComplete(Task<ResultT> task);

}
