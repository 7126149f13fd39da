/*
 * Resets the goal currently held by DetailViewModel with new settings, then asks the view model to
 * reload it and posts true. Nothing is posted when no goal is loaded, and exceptions post false
 * after logging and reporting.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.util.enums.AppLog
import java.util.Date

class DetailGoalResetTask(
    private val viewModel:DetailViewModel,
    private val repeating:Boolean, private val startDate: Date,
    private val count:Int, private val label:String, private val flag: Boolean,
    private val result:MutableLiveData<Boolean>
) : () -> Unit {
    override fun invoke() {
        try {
            if (viewModel.hasGoal()) {
                viewModel.repository.reset(
                        viewModel.goal.value!!.goal.id,
                        repeating, startDate, count, label, flag)
                // loadGoal only queues a background reload, so true can be posted before the
                // refreshed state arrives.
                viewModel.loadGoal(viewModel.goal.value!!.goal.id)
                result.postValue(true)
                Log.i("DetailViewModel", "Goal reset OK.")
            }
        } catch (e: Exception) {
            Log.e("DetailViewModel", "Error reseting a goal.", e)
            AppLog.report("Error reseting a goal.", e, app.reflection.CrashReporter.reporter)
            result.postValue(false)
        }
    }
}
