/*
 * Deletes every book row whose Location equals a given shelf name on a worker thread, then reports
 * back to the caller's Handler. The message always has what 406. Its obj is the shelf index on
 * success or -1 if the delete threw, so the receiver tells the two outcomes apart by value.
 */
package com.quaravia.main.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

public class DeleteShelfThread extends Thread{
    private static final int ERROR_DELETE_SHELF = -1;
    private Handler parentHandler;

    private String shelfName;
    private SQLiteDatabase db_write;
    private int mShelfIndex;

    public DeleteShelfThread(SQLiteDatabase db_write, Handler parentHandler, String shelfName, int shelfIndex) {
        this.db_write = db_write;
        this.parentHandler = parentHandler;
        this.shelfName = shelfName;
        mShelfIndex = shelfIndex;
    }

    @Override
    public void run() {
        Message msg;
        try {
            String selection = "Location = ?";
            String[] selectionArgs = { shelfName };
            ContentValues values = new ContentValues();
            values.put("Location", shelfName);
            // The shelf name is bound as a parameter instead of being spliced into the SQL, so
            // quotes in the name cannot break the statement. Matching zero rows is not an error
            // and still reports success.
            db_write.delete("book_library",selection , selectionArgs);

            // obtainMessage(int, Object) boxes the index into an Integer in obj. A real shelf
            // index equal to -1 would look like a failure to the receiver.
            msg = parentHandler.obtainMessage(406, mShelfIndex);
        } catch (Exception e) {
            msg = parentHandler.obtainMessage(406, ERROR_DELETE_SHELF);
            e.printStackTrace();
        }
        parentHandler.sendMessage(msg);
    }
}
