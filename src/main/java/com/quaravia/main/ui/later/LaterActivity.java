/*
 * Lets the user pick a "remind me later" delay for a book, schedules an exact alarm broadcast for
 * that delay and stores the reminder time on the book's row in book_library. onCreate reads the
 * book's TITLE and _ID extras, shows LaterActionDialog, opens the database handles and removes
 * notification 1. The dialog's choice arrives in onClickOK, which must call initPendingIntent
 * before settingAlarmManager, because only initPendingIntent assigns the alarm manager and the
 * pending intent. onClickOK then writes the formatted time to the database and finishes.
 */
package com.quaravia.main.ui.later;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.quaravia.main.db.DbOpenHelper;
import com.quaravia.main.model.ABook;
import com.quaravia.main.task.AlarmBroadCastReceiver;
import com.quaravia.main.task.ReadLibraryTask;
import com.quaravia.main.ui.BookUtils;
import com.quaravia.main.ui.dialog.LaterActionDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LaterActivity extends AppCompatActivity implements LaterActionDialog.LaterActionCallBack {

    /**
     * Shared helper from getInstance; onCreate opens the read and write handles from it, onClickOK
     * uses them, and onDestroy closes the helper.
     */
    private DbOpenHelper dbOpenHelper;
    private SQLiteDatabase db_read;
    private SQLiteDatabase db_write;

    private LaterActionDialog mDialog;

    private AlarmManager alarmMgr;
    private PendingIntent pendingIntent;
    private String mBookTitle;
    /**
     * Stays 0 when the intent has no extras, and getInt also returns 0 for a missing key, so the
     * `mBookId >= 0` check in onClickOK still passes in that case.
     */
    private int mBookId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mBookTitle = bundle.getString("TITLE");
            mBookId = bundle.getInt("_ID");
        }


        mDialog = new LaterActionDialog();
        // On API 23 and later this class does not register itself as the dialog's listener here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mDialog.setListener(this);
        }
        mDialog.setCancelable(true);
        mDialog.show(getSupportFragmentManager(), "later_dialog");

        dbOpenHelper = DbOpenHelper.getInstance(this);
        // Closing first drops any database the shared helper already has open, so the two getters
        // below open it again.
        dbOpenHelper.close();
        db_read = dbOpenHelper.getReadableDatabase();
        db_write = dbOpenHelper.getWritableDatabase();

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // Removes the notification posted with id 1.
        notificationManagerCompat.cancel(1);   //to dismiss this notification
    }

    /**
     * The receiver and action are the same on every call; the request code and the data hold the
     * book id, so each book resolves to its own PendingIntent, apart from the numbered reminders. FLAG_UPDATE_CURRENT swaps in the new extras, and
     * a new alarm for the same book replaces its pending one instead of adding another.
     */
    private void initPendingIntent() {
        alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AlarmBroadCastReceiver.class);
        alarmIntent.setAction(Intent.ACTION_MAIN);
        alarmIntent.putExtra("TITLE", mBookTitle);
        alarmIntent.putExtra("_ID", mBookId);
        alarmIntent.setData(Uri.parse("later:" + mBookId));
        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Replace the extras of an already existing pending intent
        pendingIntent = PendingIntent.getBroadcast(this, mBookId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Does nothing until initPendingIntent has set alarmMgr. RTC_WAKEUP measures the trigger in
     * wall-clock time and wakes the device; from API 23 the AllowWhileIdle variant also fires
     * while the device is idle.
     */
    private void settingAlarmManager(Calendar triggerTime) {
        if (alarmMgr != null) {
            long triggerTimeInMillis = triggerTime.getTimeInMillis();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeInMillis, pendingIntent);
            } else {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, triggerTimeInMillis, pendingIntent);

            }

        }
    }

    /**
     * Overwrites the row whose _id equals the book's id with the values built by BookUtils; if no
     * row matches, nothing changes.
     */
    private void updateABookToDatabase(ABook book) {
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(book.getBookID())};
        ContentValues values = BookUtils.createAContentValues(book);
        db_write.update(
                "book_library",
                values,
                selection, selectionArgs);
    }

    @Override
    protected void onDestroy() {
        // Closing the helper also closes the handles opened in onCreate.
        dbOpenHelper.close();
        super.onDestroy();
    }

    @Override
    public void onClickOK(int whichSelect) {
        // Starts from the current time. For example, choosing 2 at 21:30 gives 08:00 on the next
        // day, and choosing 1 at 22:00 gives 02:00 on the next day because add rolls the date
        // over. Seconds and milliseconds keep their current values. Any other choice leaves the
        // time at now, so the alarm is due at once.
        Calendar calendar = Calendar.getInstance();
        switch (whichSelect) {
            case 0: // 2 minutes
                calendar.add(Calendar.MINUTE, 2);
                break;
            case 1: // 4 hours
                calendar.add(Calendar.HOUR_OF_DAY, 4);
                break;
            case 2: // Next day morning 8 o'clock
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 8);
                calendar.set(Calendar.MINUTE, 0);
                break;
            case 3: // Next day at 1 p.m.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 13);
                calendar.set(Calendar.MINUTE, 0);
                break;
        }

        // The order matters: settingAlarmManager needs the alarmMgr and pendingIntent that this
        // call assigns.
        initPendingIntent();
        settingAlarmManager(calendar);

        if (mBookId >= 0) {
            ABook book = ReadLibraryTask.getABookById(mBookId, db_read);
            // 12-hour clock with an AM/PM marker, so 13:00 is written as "01:00 PM"; Locale.US
            // keeps the marker in English on any device.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy, hh:mm a", Locale.US);
            String dateString = formatter.format(calendar.getTime());
            book.setReminderDateAndTime(dateString);
            updateABookToDatabase(book);
        }

        finish();
    }

    /**
     * Cancelling schedules no alarm and writes nothing to the database.
     */
    @Override
    public void onClickCancel() {
    }
}
