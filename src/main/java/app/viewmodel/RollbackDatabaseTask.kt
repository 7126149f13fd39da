/*
 * Calls rollbackDatabase on BackupRestoreViewModel's manager and posts its boolean result. If it
 * throws, the error is logged and reported and false is posted, so observers cannot tell the two
 * false cases apart.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.util.enums.AppLog

class RollbackDatabaseTask(
    private val result: MutableLiveData<Boolean>,
    private val viewModel: BackupRestoreViewModel
) : () -> Unit {

    override fun invoke() {
        try {
            result.postValue(viewModel.repository.rollbackDatabase())
        } catch (e: Exception) {
            Log.e("BackupRestoreVM", "Error performing rollbackDB.", e)
            AppLog.report("Error performing rollbackDB.", e, app.reflection.CrashReporter.reporter)
            result.postValue(false)
        }
    }
}
