/*
 * Android view model holding a FlagProvider built from the application; construction casts its
 * source to AppDatabase and calls gameLevelDao on it.
 */
package app.tabs.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.flags.FlagProvider
import tech.torbevik.dws.app.architecture.model.room.AppDatabase

class CurrentProgressViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    var repository: FlagProvider = FlagProvider(application)

    init {
        (repository.source as AppDatabase).gameLevelDao()
    }
}
