/*
 * Plain SQLiteOpenHelper singleton for handy_book_library.db, fixed at schema version 24.
 * getInstance creates the helper once, and the framework then calls onCreate for a new file or
 * onUpgrade, and through it onDowngrade, when the stored version differs. onUpgrade either adds
 * one column in place or drops and recreates book_library, losing its rows.
 */
package com.quaravia.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The java implemented OpenHelper for old database upgrade.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DbOpenHelperJ extends SQLiteOpenHelper {
    // Compared by SQLiteOpenHelper with the version stored in the file to choose between onCreate,
    // onUpgrade and onDowngrade.
    private static final int DATABASE_VERSION = 24;

    public static final String DATABASE_NAME = "handy_book_library.db";
    private static final String DATABASE_FILE_PATH = "//data/data/com.quaravia.main/databases/" + DATABASE_NAME;

    private static DbOpenHelperJ sInstance;

    // Synchronized lazy singleton: the Context from the first call builds the helper, and contexts
    // passed on later calls are ignored.
    public static synchronized DbOpenHelperJ getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DbOpenHelperJ(context);
        }
        return sInstance;
    }

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */
    private DbOpenHelperJ(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Downgrades are handled the same way as upgrades.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because onUpgrade drops and recreates book_library whenever oldVersion is above 23, a
        // downgrade from, say, version 27 to 24 discards every stored book.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Called after the base onOpen, so every connection opened through this helper runs
        // without write-ahead logging.
        db.disableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE book_library (" +
                "_id INTEGER PRIMARY KEY," +
                "ISBN TEXT," +
                "ISBN10 TEXT," +
                "Title TEXT," +
                "Author TEXT," +
                "Author2 TEXT," +
                "Author3 TEXT," +
                "Translator TEXT," +
                "Publisher TEXT," +
                "Published_Date TEXT," +
                "Pages_Number INTEGER," +
                "Series TEXT," +
                "Volume INTEGER," +
                "Language TEXT," +
                "Image_Url TEXT," +
                "Icon_Path TEXT," +
                "Photo_Path TEXT," +
                "Summary TEXT," +
                "Hard_Cover INTEGER," +
                "Ebook TEXT," +
                "Width INTEGER," +
                "Height INTEGER," +
                "Price INTEGER," +
                "Category TEXT," +
                "Rating TEXT," +
                "Rating_Count INTEGER," +
                "Reviews TEXT," +
                "Reviews_Count INTEGER," +
                "Item_Url TEXT," +
                "Item_AffiliateId_Url TEXT," +
                "Copy INTEGER," +
                "Read INTEGER," +
                "Favorite INTEGER," +
                "Wish INTEGER," +
                "Lend_or_Borrow INTEGER," +
                "Person TEXT," +
                "Start_Date TEXT," +
                "Due_Date TEXT," +
                "Return_Date TEXT," +
                "Comment TEXT," +
                "Location TEXT" + ");");

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // @formatter:off

        if (oldVersion <= 23) {
            // Upgrading from 23 or any lower version to 24 only appends Item_AffiliateId_Url and
            // returns early, which skips the drop-and-recreate path below.
            final String addItemAffiliateId = "ALTER TABLE book_library ADD Item_AffiliateId_Url TEXT";
            db.execSQL(addItemAffiliateId);

            return;
        }

        // Reached only when oldVersion is above 23; the table is dropped with all its rows and
        // rebuilt by onCreate with the column list shown there.
        db.execSQL("DROP TABLE IF EXISTS book_library");
        onCreate(db);

        // @formatter:on
    }

    // Returns a fixed path string built from DATABASE_NAME at class load; it does not consult any
    // Context.
    public static String getDatabaseFilePath() {
        return DATABASE_FILE_PATH;
    }
}
