package tech.torbevik.dws.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import java.io.File
import tech.torbevik.dws.app.services.AppOptimizationService

/**
 * The alarm that TaskRunner sets when the Crashlytics folder is over 50 MB: starts
 * [AppOptimizationService] if the folder is still over that size when the alarm fires.
 */
class AppOptimizationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (folderSize(File(context.applicationInfo.dataDir + "/files/.com.google.firebase.crashlytics/")) > 50000000L) {
            val serviceIntent = Intent(context, AppOptimizationService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent)
            } else {
                context.startService(serviceIntent)
            }
        }
    }

    private fun folderSize(folder: File): Long =
        folder.walkTopDown().filter { it.isFile }.sumOf { it.length() }
}
