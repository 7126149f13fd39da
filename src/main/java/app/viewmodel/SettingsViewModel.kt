/*
 * Holds the backup manager that CleanDatabaseTask uses to reset the database.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.backup.DatabaseBackupManager

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    var repository = DatabaseBackupManager(application, 1)
}
