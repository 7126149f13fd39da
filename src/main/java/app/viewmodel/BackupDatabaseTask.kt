/*
 * Runs a database backup as a no-argument function and reports the outcome through a LiveData
 * flag. Any exception is logged, reported and turned into false.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.util.enums.AppLog
import tech.torbevik.dws.app.architecture.model.room.AppDatabase

class BackupDatabaseTask(
    private val result: MutableLiveData<Boolean>,
    private val viewModel: BackupRestoreViewModel
) : () -> Unit {
    override fun invoke() {
        try {
            result.postValue(AppDatabase
                    .backupDatabase(viewModel.repository.application))
        } catch (e: Exception) {
            Log.e("BackupRestoreVM", "Error performing backupDB.", e)
            AppLog.report("Error performing backupDB.", e, app.reflection.CrashReporter.reporter)
            // postValue lets this run off the main thread without touching the LiveData directly.
            result.postValue(false)
        }
    }
}
