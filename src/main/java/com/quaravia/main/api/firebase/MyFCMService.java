/*
 * Receives Firebase Cloud Messaging callbacks and turns incoming data messages into background
 * work by scheduling MyJobService through FirebaseJobDispatcher. It also holds helpers that post
 * an "Overdue" notification which opens MyLibraryActivity. showNotification creates the
 * notification channel first, then builds and posts the notification, because both sides use the
 * channel id "channel_id_01". Posting always uses id 1, so a newer notification replaces the older
 * one.
 */
package com.quaravia.main.api.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaravia.main.R;
import com.quaravia.main.ui.main.MyLibraryActivity;

public class MyFCMService extends FirebaseMessagingService {
    private static final String TAG = "MyFCMService";


    /**
     * The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so repeated calls reuse one
     * PendingIntent and refresh its extras rather than stacking new ones. The intent carries the
     * extra TAB_LEND_LIST with value 1.
     */
    private NotificationCompat.Builder createNotificationBuilder(Context context) {
        Intent notificationIntent = new Intent(context, MyLibraryActivity.class);
        notificationIntent.setAction("ACTION_SNOOZE");
        notificationIntent.putExtra("TAB_LEND_LIST", 1);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
         | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
         PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // One colour value is used for both the accent and the LED, which blinks 500 ms on and 500
        // ms off. The channel id must match the channel registered in createNotificationChannel,
        // or Android 8.0 and later will not display the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
         .setSmallIcon(R.drawable.ic_library_24px)
         .setColor(0x26a69a)
         .setContentTitle("Overdue")
         .setContentText("Your book is overdue: ")
         .setStyle(new NotificationCompat.BigTextStyle()
          .bigText("Your book is overdue: "))
         .setSound(soundUri) //This sets the sound to play
         .setLights(0x26a69a, 500, 500)
         .setPriority(NotificationCompat.PRIORITY_HIGH)
         .setContentIntent(pendingIntent)
         .setAutoCancel(true)
         .setChannelId("channel_id_01");

        return builder;
    }


    /**
     * Channels exist only from API 26, so older devices skip this step. Re-creating a channel with
     * an existing id does not duplicate it. On API 26 and later the channel's IMPORTANCE_DEFAULT
     * governs, and the builder's PRIORITY_HIGH applies only below that level.
     */
    private void createNotificationChannel(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = "overdue channel";
            String description = "notify when your books are overdue";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(
             "channel_id_01",
             name,
             importance);
            channel.setDescription(description);
            NotificationManager mNotificationManager =
             (NotificationManager) context.getSystemService(
              Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(channel);
        }
    }


    private void showNotification(Context context) {
        createNotificationChannel(context);
        NotificationCompat.Builder builder = createNotificationBuilder(context);

        NotificationManagerCompat notificationManager =
         NotificationManagerCompat.from(context);
        notificationManager.notify(1, builder.build());
    }


    @Override
    public void onNewToken(String s) {
        String msg = "Refreshed token: " + s;
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String msg = "From: " + remoteMessage.getFrom();

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            String dataMsg = "Message data payload: " + remoteMessage.getData();
            // Any non-empty data payload schedules the job, whatever its contents. A
            // notification-only message schedules nothing.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String notificationMsg = "Message Notification Body: " + remoteMessage.getNotification().getBody();
        }
    }


    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // GooglePlayDriver relies on Google Play services. The job sets only its service and tag,
        // so the library defaults decide its trigger, recurrence and constraints.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
         .setService(MyJobService.class)
         .setTag("my-job-tag")
         .build();
        dispatcher.schedule(myJob);
    }


    private void handleNow() {

    }
}
