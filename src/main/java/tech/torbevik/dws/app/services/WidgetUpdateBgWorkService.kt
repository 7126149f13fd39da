/*
 * Keeps the app running in the foreground so its broadcast receivers stay registered. On each
 * start it creates a low-importance silent channel on Android O and later, and builds a
 * notification whose tap opens WidgetBGWorkNoticeActivity. It passes the service to
 * Application.registerReceivers and then calls startForeground. START_NOT_STICKY means the service
 * is not recreated after the system kills it.
 */
package tech.torbevik.dws.app.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import tech.torbevik.dws.R
import tech.torbevik.dws.app.Application
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetBGWorkNoticeActivity
import androidx.core.app.NotificationCompat

class WidgetUpdateBgWorkService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val NOTIFICATION_CHANNEL_ID: String? = "Widget update BG Work2"
            // IMPORTANCE_LOW shows the notification without sound, and the null sound set below
            // keeps it silent.
            val notificationChannelLow = NotificationChannel(NOTIFICATION_CHANNEL_ID, "Widget update service2", NotificationManager.IMPORTANCE_LOW)
            notificationChannelLow.setSound(null, null)
            val notificationManagerLow = getSystemService(NotificationManager::class.java)
            notificationManagerLow!!.createNotificationChannel(notificationChannelLow)
        }

        val notificationIntent = Intent(this, WidgetBGWorkNoticeActivity::class.java)

        // Request code 0 returns the same PendingIntent for every start; from S it must be immutable.
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)

        val mBuilder: NotificationCompat.Builder?
        mBuilder = NotificationCompat.Builder(this, "Widget update BG Work2")
        mBuilder.setContentTitle(this.resources.getString(R.string.lbl_bg_svc_notification_title))
        mBuilder.setContentText(this.resources.getString(R.string.lbl_bg_svc_notification_body))
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
        mBuilder.setContentIntent(pendingIntent)

        val notification = mBuilder.build()


        // Registration runs on every start command, before going foreground, not once per service
        // instance.
        Application.registerReceivers(this)

        // Reusing the same id on each start replaces the existing notification instead of adding
        // another.
        startForeground(R.string.lbl_bg_svc_notification_title, notification)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
    }

}
