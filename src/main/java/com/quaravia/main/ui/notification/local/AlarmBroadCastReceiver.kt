/*
 * Reacts to an ACTION_MAIN broadcast carrying overdue-book extras by posting a reminder
 * notification that opens MainActivity. onReceive drops null intents and intents without extras.
 * It copies the count, title and id extras into fields, then calls showNotification, which reads
 * those fields back. showNotification creates the reminder channel, picks a singular or plural
 * message from the count and builds the notification via NotificationUtil. It posts the
 * notification with id 1 only when POST_NOTIFICATIONS is granted. That id differs from the
 * Firebase service's id 2, so the two kinds of notification don't replace each other.
 */
package com.quaravia.main.ui.notification.local

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.notification.NotificationUtil

// Shows the overdue reminder notification when the alarm fires.
class AlarmBroadCastReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "AlarmBroadCastReceiver"
        private const val CHANNEL_ID = "channel_id_01"
        private const val NOTIFICATION_ID = 1
        private const val CHANNEL_NAME = "Reminder"
        private const val CHANNEL_DESCRIPTION = "Notify when your books are overdue and other reminders."
    }

    private var mContext: Context? = null
    /**
     * Defaults to 1, so a receive that lacks the count extra produces the single-book message.
     */
    private var numberOfOverDueBooks = 1
    private var mBookTitle: String? = null
    private var mBookId = 0

    override fun onReceive(context: Context, intent: Intent?) {
        Ilog.d(TAG, "onReceive()")
        mContext = context
        // Any intent that has extras passes here; the action check below filters further.
        if (intent == null || intent.extras == null) return
        // Broadcasts with any other action end after mContext is set, and no notification is
        // shown.
        if (Intent.ACTION_MAIN == intent.action) {
            // Retrieve data from intent extra
            numberOfOverDueBooks = intent.getIntExtra("EX_NUMBER_OF_OVER_DUE_BOOKS", 1)
            mBookTitle = intent.getStringExtra("TITLE")
            mBookId = intent.getIntExtra("_ID", -1)
            // Start the notification display here.
            showNotification(context)
        }
    }

    private fun showNotification(context: Context) {
        Ilog.d(TAG, "showNotification()")
        // Create the notification channel
        NotificationUtil.createNotificationChannel(
            context,
            CHANNEL_ID,
            CHANNEL_NAME,
            CHANNEL_DESCRIPTION
        )

        // Custom text according to the numberOfOverDueBooks
        val messageBody: String = if (numberOfOverDueBooks == 1) {
            context.getString(R.string.overdue_your_book_is, ": ") + "\"" + mBookTitle + "\""
        } else {
            context.getString(R.string.overdue_there_are_n_books_today, numberOfOverDueBooks)
        }

        // Intent to open the app's MainActivity when the notification is clicked.
        val intent: Intent = Intent(context, MainActivity::class.java).apply {
            action = "ACTION_ALARM"
            putExtra("TAB_LEND_LIST", 2)
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        }
        val title = context.getString(R.string.overdue)
        val notificationBuilder =
            NotificationUtil.createNotificationBuilder(
                context = context, channelId = CHANNEL_ID,
            intent = intent, title = title, messageBody = messageBody
            ).build()

        if (ContextCompat.checkSelfPermission(
                context, // Context
                Manifest.permission.POST_NOTIFICATIONS   // String
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // A denied permission returns silently here, whereas the Firebase service logs it.
            return
        } else {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notificationBuilder)
        }
    }
}
