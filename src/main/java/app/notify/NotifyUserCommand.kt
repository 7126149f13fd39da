/*
 * Title and message are read from the JSON object at construction, so a missing key throws
 * JSONException from the constructor, not from execute. execute builds a notification, registering
 * a channel first on Android O and later. It then attaches an intent that opens the splash screen
 * and posts the notification under a fixed id, so each new one replaces the previous one from this
 * command.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import org.json.JSONException
import org.json.JSONObject
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.ui.SplashActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

// Shows a notification with the given title and message; tapping it opens the splash screen.
class NotifyUserCommand(data: JSONObject) : NotifyCommand {

    private var title: String = data.getString("title")
    private var message: String = data.getString("message")


    override fun execute(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationBuilder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later a notification without a channel is not shown, and creating a channel
            // with an existing id does not add a second one.
            val notificationChannel = NotificationChannel("ID", "Name", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)
            NotificationCompat.Builder(context, notificationChannel.id)
        } else {
            NotificationCompat.Builder(context)
        }

        try {
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(message)
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(message)
            notificationBuilder.setStyle(bigTextStyle)
            notificationBuilder.setAutoCancel(true)
            // The color tints the small icon and header, and is only applied on Lollipop and
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
            val intent = Intent(context, SplashActivity::class.java)
            // If a splash instance already exists, CLEAR_TOP finishes the activities above it
            // instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // FLAG_ONE_SHOT lets this pending intent be sent only once. FLAG_IMMUTABLE stops
            // whoever sends it from filling in or changing the intent.
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationManager.notify(0, notificationBuilder.build())
        } catch (e: JSONException) {
            Log.e("NotifyUserCommand", "error doing json parse for NotifyUserCommand", e)
        }
    }
}
