package app.viewmodel

import android.app.Application
import androidx.appcompat.widget.m_2
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import viewmodel.state.GoalState

class GoalListViewModel(application: Application) : AndroidViewModel(application) {
    var repository: m_2 = m_2(application)
    /**
     * Same goal list source as MainViewModel, read once from repository at construction.
     */
    @JvmField
    var goals: LiveData<List<GoalState>> = repository.c()
}
