/*
 * Holds the backup manager that the backup, restore, rollback and save tasks reach through this
 * view model.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.backup.DatabaseBackupManager

class BackupRestoreViewModel(application: Application) : AndroidViewModel(application) {
    var repository = DatabaseBackupManager(application, 0)
}
