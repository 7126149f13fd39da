/*
 * Runs RollbackResetRunnable for DetailViewModel's current goal inside one database transaction,
 * then queues a reload and posts true. With no goal loaded it posts nothing, and any exception
 * posts false after logging and reporting.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.backup.RollbackResetRunnable
import app.util.enums.AppLog

class DetailRollbackTask(
    private val viewModel:DetailViewModel,
    private val result: MutableLiveData<Boolean>
) : () -> Unit {

    override fun invoke() {
        try {
            if (viewModel.hasGoal()) {
                viewModel.repository.database.runInTransaction(
                        RollbackResetRunnable(viewModel.repository,
                                viewModel.goal.value!!.goal.id))
                // The reload is queued after the transaction returns, so the refreshed stats are
                // read after the runnable's changes.
                viewModel.loadGoal(viewModel.goal.value!!.goal.id)
                result.postValue(true)
                Log.i("DetailViewModel", "Rollback reset OK.")
            }
        } catch (e: Exception) {
            Log.e("DetailViewModel", "Error rolling back a reset.", e)
            AppLog.report("Error rolling back a reset.", e, app.reflection.CrashReporter.reporter)
            result.postValue(false)
        }
    }
}
