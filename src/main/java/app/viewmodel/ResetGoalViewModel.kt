/*
 * Holds the stats of the goal being reset. LoadGoalTaskForReset fills it and ResetGoalTask reads
 * it.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.backup.StatsRepository
import viewmodel.state.CounterState

class ResetGoalViewModel(application: Application) : AndroidViewModel(application) {
    var repository = StatsRepository(application)
    @JvmField
    var goal = MutableLiveData<CounterState>()
}
