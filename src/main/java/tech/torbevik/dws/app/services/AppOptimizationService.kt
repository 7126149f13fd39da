/*
 * Runs a short foreground job that empties the app's Crashlytics files folder and then stops
 * itself. onStartCommand creates a silent minimum-importance channel on Android O and later,
 * builds an ongoing notification from a custom layout, and calls startForeground before doing any
 * work. It then hands the deletion to a new thread. On that thread, clearCrashlyticsFolder removes
 * the folder's contents and then removes the notification and stops the service. START_NOT_STICKY
 * keeps the system from recreating the service after it is killed.
 */
package tech.torbevik.dws.app.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import java.io.File
import tech.torbevik.dws.R

class AppOptimizationService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the one passed to the builder below, or the notification is
            // posted to a channel that was never created.
            val notificationChannelId: String? = "App optimization Work"
            val notificationChannel = NotificationChannel(notificationChannelId, "App optimization service", NotificationManager.IMPORTANCE_MIN)
            notificationChannel.setSound(null, null)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(notificationChannel)
        }

        val notificationIntent = Intent(this, AppOptimizationService::class.java)

        // The tap target is this same service, so tapping the notification delivers another
        // onStartCommand, which runs the whole job again.
        val pendingIntent = PendingIntent.getService(this, REQUEST_CODE, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val remoteViews = RemoteViews(packageName, R.layout.notification_simple)
        // Zero padding on the container lets the custom layout fill the decorated area.
        remoteViews.setViewPadding(R.id.llContainer, 0, 0, 0, 0)
        remoteViews.setTextViewText(R.id.text_content, resources.getString(R.string.lbl_bg_svc_app_optimization_desc))


        val mBuilder = NotificationCompat.Builder(this, "App optimization Work")
        mBuilder.setSubText(resources.getString(R.string.lbl_bg_svc_app_optimization))
        mBuilder.setCustomContentView(remoteViews)
        val notificationStyle: NotificationCompat.Style = NotificationCompat.DecoratedCustomViewStyle()
        mBuilder.setStyle(notificationStyle)
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)

        mBuilder.setOngoing(true) //set "ongoing" to true
        mBuilder.setPriority(NotificationCompat.PRIORITY_MIN)  //set lowest priority
        mBuilder.setContentIntent(pendingIntent)

        val notification = mBuilder.build()

        // The string resource id is reused as the notification id, and it is nonzero as
        // startForeground requires.
        startForeground(R.string.lbl_bg_svc_app_optimization, notification)

        // The lock covers only starting the thread, and the deletion runs outside it on the new
        // thread.
        synchronized(this) {
            Thread { clearCrashlyticsFolder() }.start()
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Deletes what the Crashlytics folder holds (the size TaskRunner checks), then stops the
     * service and its notification.
     */
    private fun clearCrashlyticsFolder() {
        try {
            // listFiles returns null when the folder is missing, so nothing happens. Only the
            // children are deleted, so the folder itself remains.
            File(applicationInfo.dataDir + "/files/.com.google.firebase.crashlytics/").listFiles()?.forEach { it.deleteRecursively() }
        } catch (e: Exception) {
            Log.e("AppOptimizationSvc", "Error clearing the crashlytics folder.", e)
        }
        // These calls run even if deletion threw, so the service always ends after one pass.
        stopForeground(true)
        stopSelf()
    }


    override fun onDestroy() {
        Log.e("AppOptimizationSvc", "onDestroy called.")
        super.onDestroy()
    }


    companion object {
        const val REQUEST_CODE: Int = 0

    }

}
