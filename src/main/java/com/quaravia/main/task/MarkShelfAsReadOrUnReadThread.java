/*
 * A thread that is constructed with a writable database, a Handler for reporting back, a shelf
 * index and a read value, each stored in a field; its run method has an empty body, so starting it
 * sends no message.
 */
package com.quaravia.main.task;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

public class MarkShelfAsReadOrUnReadThread extends Thread{
    private static final int ERROR_RENAME_SHELF = -1;
    private Handler parentHandler;

    private int mShelfIndex, mRead;
    private SQLiteDatabase db_write;

    public MarkShelfAsReadOrUnReadThread(SQLiteDatabase db_write, Handler parentHandler, int shelfIndex, int read) {
        this.db_write = db_write;
        this.parentHandler = parentHandler;
        mShelfIndex = shelfIndex;
        mRead = read;
    }

    @Override
    public void run() {
    }
}
