/*
 * Restores the database through BackupRestoreViewModel's manager and posts the boolean it returns.
 * An exception is logged, reported and posted as false, so false covers both cases.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.util.enums.AppLog

class RestoreDatabaseTask(
    private val result: MutableLiveData<Boolean>,
    private val viewModel: BackupRestoreViewModel
) : () -> Unit {
    override fun invoke() {
        try {
            result.postValue(viewModel.repository.restoreDatabase())
        } catch (e: Exception) {
            Log.e("BackupRestoreVM", "Error performing restoreDB.", e)
            AppLog.report("Error performing restoreDB.", e, app.reflection.CrashReporter.reporter)
            result.postValue(false)
        }
    }
}
