/*
 * Exposes the list of goal states from GoalRepository, obtained once when the view model is
 * created.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import viewmodel.state.GoalState

class GoalListViewModel(application: Application) : AndroidViewModel(application) {
    var repository: GoalRepository = GoalRepository(application)
    @JvmField
    var goals: LiveData<List<GoalState>> = repository.getGoals()
}
