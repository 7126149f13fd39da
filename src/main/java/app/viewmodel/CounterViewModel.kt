/*
 * Exposes a live count of goals, observed from the shared Room database.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import tech.torbevik.dws.app.architecture.model.room.AppDatabase

class CounterViewModel(application: Application) : AndroidViewModel(application) {
    var counter: LiveData<Int>

    init {
        val database = AppDatabase
                .getInstance(application)!!
        counter = database.goalDao()
                .observeGoalCount()
    }
}
