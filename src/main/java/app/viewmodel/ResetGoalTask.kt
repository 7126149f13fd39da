/*
 * Resets the goal held by ResetGoalViewModel with new settings, queues a background reload of its
 * stats and posts true. When no goal is loaded nothing is posted, and exceptions post false after
 * logging and reporting.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.concurrent.BackgroundExecutor
import app.util.enums.AppLog
import java.util.Date

class ResetGoalTask(
    private val viewModel: ResetGoalViewModel,
    private val repeating:Boolean, private val startDate: Date,
    private val count:Int, private val label:String, private val flag: Boolean,
    private val result:MutableLiveData<Boolean>
) : () -> Unit {
    override fun invoke() {
        try {
            if (viewModel.goal.value != null) {
                viewModel.repository.reset(
                        viewModel.goal.value!!.goal.id,
                        repeating, startDate, count, label, flag)
                // The reload runs as a separate BackgroundExecutor job, so true may be posted
                // before the new stats arrive.
                val goalId = viewModel.goal.value!!.goal.id
                BackgroundExecutor.execute(LoadGoalTaskForReset(viewModel, goalId))
                result.postValue(true)
                Log.i("ResetGoalViewModel", "Goal reset OK.")
            }
        } catch (e: Exception) {
            Log.e("ResetGoalViewModel", "Error reseting a goal.", e)
            AppLog.report("Error reseting a goal.", e, app.reflection.CrashReporter.reporter)
            result.postValue(false)
        }
    }
}
