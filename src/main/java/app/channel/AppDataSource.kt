package app.channel

import androidx.lifecycle.LiveData
import viewmodel.state.GoalState

abstract class AppDataSource {

    abstract fun getAll(): List<*>

    abstract fun observeAll(): LiveData<*>?
    abstract fun getGoal() : GoalState?
    abstract fun getGoalByDay(day: Int): GoalState?
}
