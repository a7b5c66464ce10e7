/*
 * Builds notifications and registers the channel they post to. createNotificationBuilder wraps the
 * given intent in an immutable PendingIntent and returns a high-priority builder for the caller to
 * post. On API 26+, createNotificationChannel must have registered the same channelId before
 * posting, or the system drops the notification.
 */
package com.quaravia.main.ui.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.quaravia.main.R

object NotificationUtil {

    fun createNotificationBuilder(context: Context,
                channelId: String, intent: Intent,
                title: String?, messageBody: String?
    ) : NotificationCompat.Builder {

        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent reuses
        // the PendingIntent and replaces its extras.
        val notificationPI = PendingIntent.getActivity(context,
            0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_library_24px)
            .setColor(0x26A69A)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            .setSound(defaultSoundUri)
            .setLights(0x26A69A, 500, 500)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(notificationPI)
            .setAutoCancel(true)
    }

    fun createNotificationChannel(
        context: Context,
        channelId: String,
        channelName: CharSequence,
        channelDescription: String
    ) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels get default importance, so the builder's PRIORITY_HIGH does not raise it on
            // API 26+.
            val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel(channelId, channelName, importance).apply {
                    description = channelDescription
                }

            // Register the channel with the system
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Registering an existing channel ID does not create a duplicate; only its name and
            // description can change.
            notificationManager.createNotificationChannel(channel)
        }
    }
}
