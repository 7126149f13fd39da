package androidx.appcompat.widget

import android.app.Application
import androidx.lifecycle.LiveData
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import viewmodel.state.GoalState

/**
 * The goal list's repository (MainViewModel, GoalListViewModel): the database as c, and c() the
 * goals with their current counters, which Room refreshes on every change of Goal or Counter.
 */
class m_2(application: Application) {

    @JvmField
    val c: AppDatabase = AppDatabase.getInstance(application)!!

    @Suppress("UNCHECKED_CAST")
    fun c(): LiveData<List<GoalState>> = c.goalStateDao().observeAll() as LiveData<List<GoalState>>
}
