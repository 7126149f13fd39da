/*
 * Resets the database through the settings view model's repository and posts true on success. On
 * any exception it logs, reports and posts false instead.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.util.enums.AppLog

class CleanDatabaseTask(
    private val viewModel: SettingsViewModel,
    private val result: MutableLiveData<Boolean>
) : () -> Unit {

    override fun invoke() {
        try {
            viewModel.repository.resetDatabase()
            Log.i("SettingsViewModel", "Database cleaned.")
            // Posted only after resetDatabase returns, so true means the reset finished without
            // throwing.
            result.postValue(true)
        } catch (e: Exception) {
            Log.e("SettingsViewModel", "Error cleaning the database.", e)
            AppLog.report("Error cleaning the database.", e, app.reflection.CrashReporter.reporter)
            result.postValue(false)
        }
    }
}
