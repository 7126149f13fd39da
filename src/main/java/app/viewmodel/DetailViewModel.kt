/*
 * Holds the detail screen's goal stats, which are loaded off the main thread. The reset and
 * rollback tasks use loadGoal and hasGoal to refresh and guard their work.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.backup.StatsRepository
import app.concurrent.BackgroundExecutor
import viewmodel.state.CounterState

class DetailViewModel(application: Application) : AndroidViewModel(application) {
    var repository = StatsRepository(application)
    @JvmField
    var goal = MutableLiveData<CounterState>()

    fun loadGoal(target: Int) = BackgroundExecutor.execute {
        goal.postValue(repository.getStats(target))
    }

    /**
     * This reads value directly, so a load whose postValue has not yet been applied counts as no
     * goal.
     */
    fun hasGoal(): Boolean = goal.value != null
}
