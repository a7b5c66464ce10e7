/*
 * Receives Firebase Cloud Messaging callbacks and turns a message's notification payload into a
 * system notification that opens MainActivity. onMessageReceived logs the sender and runs
 * handleNow when the data map is non-empty. Separately, it passes any notification payload,
 * together with the data map, to showNotification. showNotification creates the promotions
 * channel, builds an intent carrying the data's MESSAGE_TYPE value and builds the notification
 * through NotificationUtil. It posts the notification under a fixed id only when
 * POST_NOTIFICATIONS is granted, so a later message replaces the earlier one instead of stacking.
 * onNewToken only logs the new token.
 */
package com.quaravia.main.ui.notification.firebase

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quaravia.main._application.Ilog
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.notification.NotificationUtil

class MyFCMService : FirebaseMessagingService() {
    companion object {
        private const val TAG = "MyFCMService"
        /**
         * Distinct from the alarm receiver's channel_id_01, so promotions and reminders can be
         * muted independently in system settings.
         */
        private const val CHANNEL_ID = "channel_id_02"
        private const val NOTIFICATION_ID = 2 // NOTE: different from the alarm notification
        private const val CHANNEL_NAME = "Promotions & Events"
        private const val CHANNEL_DESCRIPTION = "Notify you when the app has a promotion campaign or an event."
    }

    override fun onNewToken(token: String) {
        Ilog.d(TAG, "Refreshed token: $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Ilog.d(TAG, "From: ${remoteMessage.from}")

        // check if message contains a data payload
        remoteMessage.data.let {
            // The data and notification payloads are checked independently, so a message carrying
            // both runs handleNow and also shows a notification.
            if (it.isNotEmpty()) {
                Ilog.d(TAG, "Message data payload: ${remoteMessage.data}")
                // Handle the short-lived task
                handleNow()
            }
        }

        // Notification payload
        remoteMessage.notification?.let {
            Ilog.d(TAG, "Message Notification Body: ${it.body}")
            // The whole data map is passed on, but only its MESSAGE_TYPE entry is read.
            showNotification(it, remoteMessage.data)
        }
    }

    private fun scheduleJob() {
        Ilog.v(TAG, "scheduleJob for a long-running task (>= 10s).")
    }

    private fun handleNow() {
        Ilog.v(TAG, "Short lived task is done.")
    }

    private fun showNotification(notification: RemoteMessage.Notification, data: Map<String, String>) {
        Ilog.d(TAG, "showNotification()")
        // Create the notification channel
        NotificationUtil.createNotificationChannel(
            this,
            CHANNEL_ID,
            CHANNEL_NAME,
            CHANNEL_DESCRIPTION
        )

        // Intent to open the app's MainActivity when the notification is clicked.
        val intent = Intent(this, MainActivity::class.java).apply {
            // This custom action string sets this intent apart from the alarm receiver's
            // ACTION_ALARM intent.
            action = "ACTION_FCM_NOTIFICATION"
            // If the data has no MESSAGE_TYPE key, the map lookup yields null and the extra is
            // stored as a null String.
            putExtra("MESSAGE_TYPE", data["MESSAGE_TYPE"])
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        }
        // Title and body are nullable when the payload omits them, and they are passed through
        // unchanged.
        val notificationTitle = notification.title
        val notificationContent = notification.body
        val notificationBuilder = NotificationUtil.createNotificationBuilder(
            context = this, channelId = CHANNEL_ID,
            intent = intent, title = notificationTitle, messageBody = notificationContent
        ).build()

        // The channel and notification are already built at this point, so a denied permission
        // only skips the notify call.
        if (ContextCompat.checkSelfPermission(
                /* context = */ this,   // Context
                Manifest.permission.POST_NOTIFICATIONS   // String
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Ilog.d(TAG, "No permission to post notification")
            return
        } else {
            NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notificationBuilder)
        }

    }
}
