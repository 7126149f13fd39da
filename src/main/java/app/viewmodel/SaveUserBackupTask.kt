/*
 * Writes a backup to the given Uri through BackupRestoreViewModel's manager and posts the
 * manager's boolean result.
 */
package app.viewmodel

import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.util.enums.AppLog

class SaveUserBackupTask(
    private val result: MutableLiveData<Boolean>,
    private val viewModel: BackupRestoreViewModel,
    private val backupUri: Uri
) : () -> Unit {
    override fun invoke() {
        try {
            // An exception from saveUserBackup is logged, reported and posted as false instead of
            // reaching the caller.
            result.postValue(viewModel.repository.saveUserBackup(backupUri))
        } catch (e: Exception) {
            Log.e("BackupRestoreVM", "Error performing saveUserBackup.", e)
            AppLog.report("Error performing saveUserBackup.", e, app.reflection.CrashReporter.reporter)
            result.postValue(false)
        }
    }
}
