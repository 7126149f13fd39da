package app.tabs.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// This factory allows us to create HistoryViewModel with a tabIndex parameter
class HistoryViewModelFactory(@JvmField val application: Application, @JvmField val tabIndex: Int) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds a HistoryViewModel, so the unchecked cast holds only
     * for that type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HistoryViewModel(application, tabIndex) as T
    }
}
