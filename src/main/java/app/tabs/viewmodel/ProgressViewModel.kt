/*
 * Android view model exposing a DatabaseHolder and a LiveData of CounterState; LatestRecordTask
 * reads both, posting the status it queries into progressData.
 */
package app.tabs.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.backup.DatabaseHolder
import viewmodel.state.CounterState

class ProgressViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
      var repository: DatabaseHolder = DatabaseHolder(application)

    @JvmField
     var progressData: MutableLiveData<CounterState> = MutableLiveData()


}
