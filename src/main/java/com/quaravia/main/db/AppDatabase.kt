/*
 * Defines the Room database that holds books, tags and the links between them, and hands out one
 * shared instance per process. getInstance builds it on first use, either as the app database with
 * migrations from version 24 upward or from a supplied file. Later calls return that same instance
 * whatever file they pass. closeDbConnection closes and forgets the instance, so the next
 * getInstance builds it again; this is the only way a different dbFile takes effect. The migration
 * objects are registered only on the non-file path.
 */
package com.quaravia.main.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.quaravia.main._application.Ilog
import com.quaravia.main.model.Book
import com.quaravia.main.model.Tag
import com.quaravia.main.model.TitleTag

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.io.IOException

/**
 * Opening a database at version 24, 25 or 26 runs the registered migrations up to 27; no migration
 * starts below 24, so older databases have no upgrade path here.
 */
@Database(
    entities = [Book::class, Tag::class, TitleTag::class],
    version = 27
)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room generates the implementations of these DAO accessors.
     */
    abstract fun bookDao(): BookDao
    abstract fun tagDao(): TagDao
    abstract fun titleTagDao(): TitleTagDao

    companion object {

        private const val TAG = "AppDatabase"

        // For Singleton instantiation
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is built. The
         * second null check inside synchronized stops two threads that passed the first check from
         * both building a database.
         */
        fun getInstance(context: Context, dbFile: File?): AppDatabase {
            Ilog.d(TAG, "getInstance()")
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context, dbFile).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context, dbFile: File?): AppDatabase {
            return if (dbFile == null) {
                provideDatabase(context)
            } else {
                provideDatabaseFromDbFile(context, dbFile)
            }
        }

        /**
         * Bumps the version without changing the schema, but Room still needs a registered step to
         * accept the 24-to-25 upgrade.
         */
        private val MIGRATION_24_25 = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Ilog.e(TAG, "migrate database from version 24 to 25, do not thing")
            }
        }

        private val MIGRATION_25_26 = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Ilog.e(TAG, "migrate database from version 25 to 26")
                // Room checks the migrated tables against the Tag and TitleTag entities after
                // upgrading, so these definitions must match those entities column for column.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `tag` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "`name` TEXT NOT NULL DEFAULT `na`, " +
                            "`rgbColor` TEXT," +
                            "`imagePath` TEXT," +
                            "`imageUrl` TEXT," +
                            "`isCustomImage` INTEGER," +
                            "`totalBooks` INTEGER," +
                            "`totalValue` INTEGER," +
                            "`tagOrder` INTEGER," +
                            "`createdAt` INTEGER," +
                            "`updatedAt` INTEGER" +
                            ");"
                )
                // Both foreign keys cascade, so deleting a book_library row or a tag row also
                // removes its title_tag links.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `title_tag` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "`titleId` INTEGER," +
                            "`tagId` INTEGER," +
                            "FOREIGN KEY(`titleId`) REFERENCES `book_library`(`_id`) ON DELETE CASCADE," +
                            "FOREIGN KEY(`tagId`) REFERENCES `tag`(`id`) ON DELETE CASCADE" +
                            ");"
                )
            }
        }

        /**
         * Runs the same statements as 25-to-26, so Room can reach 26 from 24 by either route with
         * the same result; IF NOT EXISTS makes a repeat run harmless.
         */
        private val MIGRATION_24_26 = object : Migration(24, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Ilog.e(TAG, "migrate database from version 24 to 26")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `tag` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "`name` TEXT NOT NULL DEFAULT `na`, " +
                            "`rgbColor` TEXT," +
                            "`imagePath` TEXT," +
                            "`imageUrl` TEXT," +
                            "`isCustomImage` INTEGER," +
                            "`totalBooks` INTEGER," +
                            "`totalValue` INTEGER," +
                            "`tagOrder` INTEGER," +
                            "`createdAt` INTEGER," +
                            "`updatedAt` INTEGER" +
                            ");"
                )
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `title_tag` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "`titleId` INTEGER," +
                            "`tagId` INTEGER," +
                            "FOREIGN KEY(`titleId`) REFERENCES `book_library`(`_id`) ON DELETE CASCADE," +
                            "FOREIGN KEY(`tagId`) REFERENCES `tag`(`id`) ON DELETE CASCADE" +
                            ");"
                )
            }
        }

        /**
         * Adds the columns of book_library that came after the 41 of version 24, all nullable.
         */
        private val MIGRATION_26_27 = object : Migration(26, 27) {
            // SQLite adds one column per ALTER TABLE, so this issues one statement per entry. For
            // example, "Status INTEGER" becomes ALTER TABLE `book_library` ADD COLUMN Status
            // INTEGER, and with no DEFAULT, existing rows get NULL.
            override fun migrate(database: SupportSQLiteDatabase) {
                Ilog.e(TAG, "migrate database from version 26 to 27")
                listOf("SubTitle TEXT", "Original_Title TEXT", "Sorted_Title TEXT", "Edition TEXT",
                    "Original_Language TEXT", "Covers TEXT", "Internal_Barcode TEXT", "Identifiers TEXT",
                    "Classifications TEXT", "Dewey TEXT", "LCC TEXT", "Color TEXT", "Price_On_Cover INTEGER",
                    "Currency TEXT", "Estimated_Value INTEGER", "Estimated_Currency TEXT", "Media_Link TEXT",
                    "Returned_Date TEXT", "Purchased_Date TEXT", "Status INTEGER", "Condition TEXT", "Deleted_At TEXT"
                ).forEach { database.execSQL("ALTER TABLE `book_library` ADD COLUMN $it") }
            }
        }

        private fun provideDatabase(
            @ApplicationContext appContext: Context
        ): AppDatabase {
            Ilog.d(TAG, "provideDatabase()")
            // TRUNCATE journal mode uses a rollback journal instead of write-ahead logging, so no
            // -wal or -shm files sit beside the database.
            return Room
                .databaseBuilder(
                    appContext, AppDatabase::class.java, "handy_book_library.db"
                )
                .addMigrations(MIGRATION_24_25, MIGRATION_25_26, MIGRATION_24_26, MIGRATION_26_27)
                .setJournalMode(JournalMode.TRUNCATE)
                .build()
        }

        /**
         * Opens under the same name as provideDatabase, with dbFile as Room's pre-packaged source,
         * but registers none of the migrations above.
         */
        private fun provideDatabaseFromDbFile(
            @ApplicationContext appContext: Context,
            dbFile: File
        ): AppDatabase {
            Ilog.d(TAG, "provideDatabaseFromDbFile()")
            return Room
                .databaseBuilder(
                    appContext, AppDatabase::class.java, "handy_book_library.db"
                )
                .createFromFile(dbFile)
                .setJournalMode(JournalMode.TRUNCATE)
                .build()
        }

        @Throws(IOException::class)
        fun closeDbConnection() {
            Ilog.i(TAG, "closeDbConnection()")
            // Clearing the field after closing makes the next getInstance build a fresh database,
            // possibly from a new dbFile.
            instance?.close()
            instance = null
        }


    }
}
