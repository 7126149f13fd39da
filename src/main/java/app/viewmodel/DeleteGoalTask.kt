/*
 * Deletes one goal on demand and reports the outcome through a LiveData flag. The view model
 * supplies the repository and its database, and failures are logged, reported and turned into
 * false.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.database.DeleteGoalRunnable
import app.util.enums.AppLog
import model.goal.Goal

class DeleteGoalTask(
    private val viewModel: MainViewModel,
    private val goal: Goal,
    private val result: MutableLiveData<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Deletion runs in one transaction. Result is true only if runInTransaction completes
        // without throwing.
        try {
            viewModel.repository.database
                    .runInTransaction(DeleteGoalRunnable(viewModel.repository, goal, 2))
            result.postValue(true)
            Log.i("MainViewModel", "Goal deleted.")
        } catch (e: Exception) {
            Log.e("MainViewModel", "Error deleting a goal.", e)
            AppLog.report("Error deleting a goal.", e, app.reflection.CrashReporter.reporter)
            // The catch covers the transaction and the post, so a transaction that throws never
            // leaves true posted by this task.
            result.postValue(false)
        }
    }
}
