/*
 * Exposes the goal list for the main screen and the repository that DeleteGoalTask uses for
 * deletions.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import viewmodel.state.GoalState

class MainViewModel(application: Application) : AndroidViewModel(application) {
    var repository = GoalRepository(application)
    @JvmField
    var goals: LiveData<List<GoalState>> = repository.getGoals()
}
