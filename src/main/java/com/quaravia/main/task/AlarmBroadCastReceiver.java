/*
 * Turns an overdue-book alarm broadcast into a notification. onReceive accepts only an ACTION_MAIN
 * intent that carries extras and copies the book title and id into fields. showNotification then
 * registers the channel, builds the notification and posts it. Tapping the notification opens
 * MyLibraryActivity with an extra that selects a tab. The receiver also has helpers that wrap the
 * stored title and id into PendingIntents for ReturnedBroadCastReceiver and LaterActivity. The
 * fields are the state these steps share, so onReceive must set them before anything reads them.
 */
package com.quaravia.main.task;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quaravia.main.R;
import com.quaravia.main.ui.later.LaterActivity;
import com.quaravia.main.ui.main.MyLibraryActivity;

public class AlarmBroadCastReceiver extends BroadcastReceiver {
    /**
     * Filled by onReceive. The PendingIntent helpers read these fields instead of taking
     * parameters, so they only produce meaningful intents after onReceive has run.
     */
    private Context mContext;
    private String mBookTitle;
    private int mBookId;

    private NotificationCompat.Builder createNotificationBuilder(Context context) {

        // The PendingIntent below uses request code 0 with FLAG_UPDATE_CURRENT. A later alarm
        // therefore updates the extras of the one already held by a shown notification instead of
        // creating a second one.
        Intent activityIntent = new Intent(context, MyLibraryActivity.class);
        activityIntent.setAction("ACTION_SNOOZE");
        activityIntent.putExtra("TAB_LEND_LIST", 2);// lent book tab
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Formats the overdue string resource with ": " as its argument and then appends the
        // quoted title. For the title Dune, the text ends with "Dune" in quotes. A null title is
        // concatenated as the word null.
        String contentText = context.getString(R.string.overdue_your_book_is, ": ") + "\"" + mBookTitle + "\"";
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id must match the one registered in createNotificationChannel. Priority 1 is
        // NotificationCompat's high priority, and the lights blink 500 ms on and 500 ms off.
        // Auto-cancel removes the notification once it is tapped, and BigTextStyle shows a long
        // title in full when the notification is expanded.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_library_24px)
                        .setColor(0x26A69A)
                        .setContentTitle(context.getString(R.string.overdue))
                        .setContentText(contentText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                        .setSound(soundUri)
                        .setLights(0x26A69A, 500, 500)
                        .setPriority(1)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setChannelId("channel_id_01");

        return mBuilder;
    }

    private void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26. Older versions skip registration and use
        // the priority, sound and lights set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "overdue channel";
            String description = "notify when your books are overdue";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Registering an id that already exists adds no duplicate channel, so running this on
            // every alarm is allowed.
            NotificationChannel channel = new NotificationChannel("channel_id_01", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private PendingIntent createReturnedPendingIntent() {
        Intent intent = new Intent(mContext, ReturnedBroadCastReceiver.class);
        intent.setAction("ACTION_RETURNED");
        intent.putExtra("RETURNED_CONTENT", "Returned content");
        intent.putExtra("_ID", mBookId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private PendingIntent createSnoozePendingIntent() {
        Intent intent = new Intent(mContext, LaterActivity.class);
        intent.setAction("ACTION_LATER");
        intent.putExtra("TITLE", mBookTitle);
        intent.putExtra("_ID", mBookId);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT) ;
        return pendingIntent;
    }

    private void showNotification(Context context) {
        createNotificationChannel(context);
        NotificationCompat.Builder mBuilder = createNotificationBuilder(context);
        // The id is fixed at 1, so each overdue alarm replaces the notification already shown
        // instead of stacking a new one; only the latest book remains visible.
        int mNotificationId = 1;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
// Builds the notification and issues it.
        notificationManager.notify(mNotificationId, mBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // The context is stored before the guard, but a broadcast with no extras returns before
        // any title or id is read.
        if (intent == null || intent.getExtras() == null) return;
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            mBookTitle = intent.getStringExtra("TITLE");
            // A missing id defaults to -1, so -1 marks an alarm that came without a book id.
            mBookId = intent.getIntExtra("_ID", -1);
            showNotification(mContext);
        }
    }
}
