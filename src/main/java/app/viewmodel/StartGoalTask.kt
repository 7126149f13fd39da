/*
 * Builds a new goal and its first counter from the user's input and links them through
 * StartViewModel's repository, posting true on success. Exceptions post false after logging and
 * reporting.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.util.enums.AppLog
import model.goal.Goal
import tech.torbevik.dws.app.architecture.model.room.entities.Counter
import java.util.Calendar
import java.util.Date
import app.util.enums.EnumLabels

class StartGoalTask(
    private val goalId: Int,
    private val name: String,
    private val target: Int,
    private val startDate: Date,
    private val viewModel: StartViewModel,
    private val result: MutableLiveData<Boolean>
) : () -> Unit {

    override fun invoke() {
        try {
            val currentDate = Calendar.getInstance().time
            // The goal's startDate is the current time, while the counter below gets the chosen
            // startDate. The type is mapped from goalId, rank takes target, and both counter ids
            // are passed as 0.
            val goal = Goal(EnumLabels.mapTwoState(goalId), currentCounterId = 0,
                    recordCounterId = 0, title = name, startDate = currentDate, rank = target)
            val counter = Counter(startDate = startDate, record = true, paused = false)
            viewModel.repository.linkGoal(goal, counter)
            Log.i("StartViewModel", "Goal started.")
            result.postValue(true)
        } catch (e: Exception) {
            Log.e("StartViewModel", "Error starting a goal.", e)
            AppLog.report("Error starting a goal.", e, app.reflection.CrashReporter.reporter)
            result.postValue(false)
        }
    }
}
