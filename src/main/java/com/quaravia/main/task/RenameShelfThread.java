/*
 * Renames a shelf on a background thread by setting Location to the new name in every book_library
 * row that holds the old name. It then posts message 405 to the handler with a BookShelf named
 * after the new name.
 */
package com.quaravia.main.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.quaravia.main.model.BookShelf;

public class RenameShelfThread extends Thread
{
    private SQLiteDatabase db_write;
    private Handler        parentHandler;

    private String mOldShelfName;
    private String mNewShelfName;
    private int    mShelfIndex;

    //Constants
    private static final int ERROR_RENAME_SHELF = -1;


    public RenameShelfThread(SQLiteDatabase db_write, Handler parentHandler, int mShelfIndex, String mOldShelfName, String mNewShelfName)
    {
        this.db_write = db_write;
        this.parentHandler = parentHandler;
        this.mShelfIndex = mShelfIndex;
        this.mOldShelfName = mOldShelfName;
        this.mNewShelfName = mNewShelfName;
    }

    public void run()
    {
        Message            msg;
        BookShelf shelf = new BookShelf(mNewShelfName);

        try
        {
            String[] selectionArgs = {mOldShelfName};
            ContentValues values = new ContentValues();

            values.put("Location", mNewShelfName);

            // No matching rows is not an error: update returns zero and the shelf still gets the
            // given index.
            db_write.update("book_library", values, "Location = ?", selectionArgs);

            shelf.setShelfPos(mShelfIndex);

            msg = parentHandler.obtainMessage(405, shelf);
        }
        catch (final Exception e)
        {
            // Failure sends the same message code, so the receiver can tell the two cases apart
            // only by a position of -1.
            shelf.setShelfPos(ERROR_RENAME_SHELF);
            msg = parentHandler.obtainMessage(405, shelf);
            e.printStackTrace();
        }

        parentHandler.sendMessage(msg);
    }
}
