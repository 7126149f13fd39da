/*
 * Runs a deferred task chosen by kind. Kind 0 passes a query string to a QueryDelegate's Room
 * callback with an empty bind-argument list. Kind 4 handles the end of a backup on a
 * BackupRestoreActivity. On success it toasts, finds the first .zip archive in the app cache
 * directory and offers it through a share chooser. Otherwise it toasts failure. Either way it then
 * clears the activity's loading state.
 */
package app.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Collections;
import java.util.regex.Pattern;

import filter.ZipFileFilter;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.Application;
import tech.torbevik.dws.app.architecture.ui.BackupRestoreActivity;
import app.toast.ToastRunnable;

// Runs one of several deferred tasks, selected by kind.
public final class BackupRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    /**
     * Selects the branch in run; only 0 and 4 have branches, so any other value makes run return
     * without doing anything.
     */
    public final int kind;

    public BackupRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each kind expects its own pair of types in target and argument.
        switch (kind) {
            // Kind 0 expects a QueryDelegate target and a String argument, and passes an immutable
            // empty list as the bind arguments.
            case 0:
                ((QueryDelegate) this.target).delegate.onQuery((String) this.argument, Collections.emptyList());
                return;
            case 4:
                {
                    Boolean succeeded = (Boolean) this.target;
                    BackupRestoreActivity activity = (BackupRestoreActivity) this.argument;
                    // Unboxing here throws NullPointerException if target is null.
                    if (succeeded) {
                        showToast(activity.getString(R.string.BACKUP_SUCCESS));
                        Context context = activity.backupRestoreViewModel.getRepository().getApplication();
                        String canonicalPath;
                        try {
                            // IOException is rethrown unchecked through sneakyThrow, because run
                            // cannot declare checked exceptions.
                            canonicalPath = context.getCacheDir().getCanonicalPath();
                        } catch (IOException e) {
                            // sneakyThrow never returns, and the throw keyword lets the compiler
                            // treat canonicalPath as definitely assigned afterwards.
                            throw sneakyThrow(e);
                        }
                        // Looks for backup archives in the cache directory.
                        File cacheDir = new File(canonicalPath);
                        File[] files;
                        if (cacheDir.exists() && cacheDir.isDirectory()) {
                            Pattern pattern = Pattern.compile(".*\\.zip");
                            // listFiles returns null on an I/O error, so both null and empty
                            // results are handled as no archive found.
                            files = cacheDir.listFiles(new ZipFileFilter(pattern));
                            if (files != null && files.length != 0) {
                                Log.d("AppDatabase", "getDBZipFiles: " + files.length + " files found.");
                            } else {
                                Log.d("AppDatabase", "getDBZipFiles: No file found.");
                            }
                        } else {
                            // A missing cache directory ends in the same failure toast as finding
                            // no archive.
                            files = null;
                        }
                        File file = null;
                        if (files != null && files.length != 0) {
                            // Only the first archive that listFiles returns is shared, even when
                            // several match.
                            file = files[0];
                        }
                        if (file != null) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType(URLConnection.guessContentTypeFromName(file.getName()));
                            intent.putExtra(Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(activity, "tech.torbevik.dws", file));
                            // Lets the app chosen in the chooser read the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(
                                    Intent.createChooser(intent, activity.getString(R.string.save_bk_file)));
                        } else {
                            Log.e("BackupRestoreActivity", "Backup file was not found!");
                            showToast(activity.getString(R.string.BACKUP_FAIL));
                        }
                    } else {
                        showToast(activity.getString(R.string.BACKUP_FAIL));
                    }
                    // Reached on every kind 4 path unless an exception is thrown earlier.
                    activity.setLoading(false);
                    return;
                }
        }
    }

    /**
     * Shows the toast on Application.currentActivity rather than on the caller's activity. It
     * skips silently when there is no current activity or it is finishing, and logs errors instead
     * of throwing them.
     */
    private static void showToast(String message) {
        Activity activity = Application.currentActivity;
        if (activity != null && !activity.isFinishing()) {
            try {
                activity.runOnUiThread(new ToastRunnable(activity, message, Toast.LENGTH_LONG));
            } catch (Exception e) {
                Log.e("Toaster", "Error to show toast in main thread (#2): " + e.getMessage(), e);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so thrown is rethrown unchanged.
        throw (T) thrown;
    }
}
