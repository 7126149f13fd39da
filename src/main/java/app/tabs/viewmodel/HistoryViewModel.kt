package app.tabs.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import history.HistoryRepository
import tech.torbevik.dws.app.architecture.model.room.AppDatabase

class HistoryViewModel(application: Application, tabIndex: Int) : AndroidViewModel(application) {
    @JvmField
    var tabIndex: Int = tabIndex

    @JvmField
    var repository: HistoryRepository = HistoryRepository(application)

    /**
     * The tabIndex property is assigned before this block; the counter DAO is set up on
     * construction.
     */
    init {
        (repository.database as AppDatabase).counterDao()
    }
}
