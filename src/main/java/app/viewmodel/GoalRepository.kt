package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import viewmodel.state.GoalState

/**
 * The goal list's repository (MainViewModel, GoalListViewModel): the database, and getGoals() the
 * goals with their current counters, which Room refreshes on every change of Goal or Counter.
 */
class GoalRepository(application: Application) {

    @JvmField
    val database: AppDatabase = AppDatabase.getInstance(application)!!

    @Suppress("UNCHECKED_CAST")
    fun getGoals(): LiveData<List<GoalState>> = database.goalStateDao().observeAll() as LiveData<List<GoalState>>
}
