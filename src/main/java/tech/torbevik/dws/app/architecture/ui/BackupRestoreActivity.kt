/*
 * Lets the user back up the database or restore it from a chosen file, and shows a locked-feature
 * dialog first unless CrashReporter.debugMode is set. Backup starts from the button, or from
 * startBackup once the storage permission is granted. Restore goes through chooseBackupFile and
 * then onActivityResult, which copies the file on BackgroundExecutor and passes the result
 * LiveData to BackupRestoreObserver. setLoading holds the shared busy state: it shows the progress
 * bar and disables both buttons while either job runs.
 */
package tech.torbevik.dws.app.architecture.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.activity.ThemeActivity
import app.concurrent.BackgroundExecutor
import app.reflection.CrashReporter
import app.ui.listeners.ActionClickListener
import app.ui.listeners.BackupRestoreObserver
import app.ui.listeners.ClickHandler
import app.ui.listeners.DialogClickListener
import app.ui.listeners.ProPackDialogListener
import app.viewmodel.BackupRestoreViewModel
import app.viewmodel.SaveUserBackupTask
import tech.torbevik.dws.R
import ui.dialog.SafeAlertDialogBuilder

/**
 * Backup and restore (a PRO screen). Backup: the database is zipped into the cache and shared
 * (ClickHandler kind 1, then BackupRunnable kind 4). Restore: the chosen file is copied in
 * (SaveUserBackupTask), then BackupRestoreObserver restores it, rolling back when that fails.
 */
class BackupRestoreActivity : ThemeActivity() {

    lateinit var backupRestoreViewModel: BackupRestoreViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup_restore)
        title = getString(R.string.pref_backup_restore_title)
        // Scoped to this activity, so the same view model survives a rotation and is the one
        // SaveUserBackupTask works through.
        backupRestoreViewModel = ViewModelProvider(this).get(BackupRestoreViewModel::class.java)
        // Up to Android 9 the backup needs the storage permission (asked by ActionClickListener).
        findViewById<Button>(R.id.btnBackup).setOnClickListener(
            if (Build.VERSION.SDK_INT < 29) ActionClickListener(this, 1) else ClickHandler(this, 1)
        )
        findViewById<Button>(R.id.btnRestore).setOnClickListener { chooseBackupFile() }
        // Starts idle, with the progress hidden and both buttons enabled.
        setLoading(false)
        // The dialog cannot be cancelled, so the user has to pick one of its two buttons.
        if (!CrashReporter.debugMode) {
            SafeAlertDialogBuilder(this)
                .setTitle(" " + getString(R.string.pro_feature_locked))
                .setMessage(getString(R.string.lbl02gpp))
                .setIcon(R.drawable.ic_padlock)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_know_more, ProPackDialogListener(this, 0))
                .setNegativeButton(R.string.answer_cancel, DialogClickListener(this, 0))
                .show()
        }
    }

    /**
     * Runs the same handler the backup button uses on Android 10 and later, with no permission
     * step; it is called once the permission has been granted.
     */
    fun startBackup() {
        ClickHandler(this, 1).onClick(findViewById(R.id.btnBackup))
    }

    /** ClickHandler's name for [setLoading]. */
    fun showProgress(show: Boolean) = setLoading(show)

    /**
     * Disabling both buttons keeps a second backup or restore from starting while one is still
     * running.
     */
    fun setLoading(loading: Boolean) {
        findViewById<ProgressBar>(R.id.progress).visibility = if (loading) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btnBackup).isEnabled = !loading
        findViewById<Button>(R.id.btnRestore).isEnabled = !loading
    }

    /**
     * Any MIME type is accepted, and CATEGORY_OPENABLE limits the picker to files that can be
     * opened as a stream.
     */
    private fun chooseBackupFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        @Suppress("DEPRECATION")
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_bk_file)), CHOOSE_BACKUP_FILE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data is null when the picker was cancelled, so the uri check below also covers that
        // case.
        val uri = data?.data
        if (requestCode == CHOOSE_BACKUP_FILE && resultCode == Activity.RESULT_OK && uri != null) {
            setLoading(true)
            // A fresh LiveData for each restore, observed with this activity as lifecycle owner,
            // so it stops delivering once the activity is destroyed.
            val result = MutableLiveData<Boolean>()
            BackgroundExecutor.execute(SaveUserBackupTask(result, backupRestoreViewModel, uri))
            result.observe(this, BackupRestoreObserver(this, 0))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is empty when the request was interrupted, and only a grant of the first
        // permission starts the backup.
        if (requestCode == 456 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startBackup()
        }
    }

    companion object {
        private const val CHOOSE_BACKUP_FILE = 457
    }
}
