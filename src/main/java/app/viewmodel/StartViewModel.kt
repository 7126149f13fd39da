/*
 * Holds the goal being started or edited and the GoalLinker that the start, load and update tasks
 * use.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.backup.GoalLinker
import model.goal.Goal

class StartViewModel(application: Application) : AndroidViewModel(application) {
    var repository = GoalLinker(application)
    @JvmField
    var goal = MutableLiveData<Goal>()
}
