/*
 * Provides the Room database over the book_library, tag and title_tag tables. createOpenHelper
 * builds a RoomOpenHelper around a delegate that creates, drops, opens and validates the schema,
 * and the three DAO accessors each hand out one lazily built DAO per database instance. On every
 * open, onOpen stores the connection, turns on foreign keys and starts invalidation tracking
 * before any registered callback runs. onValidateSchema compares the live tables with the expected
 * column maps and rejects the database at the first difference, so the CREATE statements and those
 * maps must always be changed together. clearAllTables empties all three tables in one transaction
 * and then compacts the file.
 */
package com.quaravia.main.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO built on first call to bookDao(); volatile so the unsynchronized fast-path read in
  // that method sees a fully constructed instance published by another thread.
  private volatile BookDao _bookDao;

  // Cached TagDao, filled lazily by tagDao() under the same double-checked locking as _bookDao.
  private volatile TagDao _tagDao;

  // Cached TitleTagDao, filled lazily by titleTagDao() under the same double-checked locking as
  // _bookDao.
  private volatile TitleTagDao _titleTagDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(27) passes the schema version that RoomOpenHelper compares with the file's stored
    // version; the first string after the delegate matches the identity hash written into
    // room_master_table by createAllTables, which is how an existing file is recognised as having
    // this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(27) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column except the autoincrement _id key is nullable; the column names and types
        // here must match _columnsBookLibrary in onValidateSchema one for one, or every later open
        // fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `book_library` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `ISBN` TEXT, `ISBN10` TEXT, `Title` TEXT, `Author` TEXT, `Author2` TEXT, `Author3` TEXT, `Translator` TEXT, `Publisher` TEXT, `Published_Date` TEXT, `Pages_Number` INTEGER, `Series` TEXT, `Volume` INTEGER, `Language` TEXT, `Image_Url` TEXT, `Icon_Path` TEXT, `Photo_Path` TEXT, `Summary` TEXT, `Hard_Cover` INTEGER, `Ebook` TEXT, `Width` INTEGER, `Height` INTEGER, `Price` INTEGER, `Category` TEXT, `Rating` TEXT, `Rating_Count` INTEGER, `Reviews` TEXT, `Reviews_Count` INTEGER, `Item_Url` TEXT, `Item_AffiliateId_Url` TEXT, `Copy` INTEGER, `Read` INTEGER, `Favorite` INTEGER, `Wish` INTEGER, `Lend_or_Borrow` INTEGER, `Person` TEXT, `Start_Date` TEXT, `Due_Date` TEXT, `Return_Date` TEXT, `Comment` TEXT, `Location` TEXT, `SubTitle` TEXT, `Original_Title` TEXT, `Sorted_Title` TEXT, `Edition` TEXT, `Original_Language` TEXT, `Covers` TEXT, `Internal_Barcode` TEXT, `Identifiers` TEXT, `Classifications` TEXT, `Dewey` TEXT, `LCC` TEXT, `Color` TEXT, `Price_On_Cover` INTEGER, `Currency` TEXT, `Estimated_Value` INTEGER, `Estimated_Currency` TEXT, `Media_Link` TEXT, `Returned_Date` TEXT, `Purchased_Date` TEXT, `Status` INTEGER, `Condition` TEXT, `Deleted_At` TEXT)");
        // name is the only NOT NULL column in any table, which is why its expected Column in
        // onValidateSchema is the only one built with notNull true.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `rgbColor` TEXT, `imagePath` TEXT, `imageUrl` TEXT, `isCustomImage` INTEGER, `totalBooks` INTEGER, `totalValue` INTEGER, `tagOrder` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `title_tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `titleId` INTEGER, `tagId` INTEGER, FOREIGN KEY(`titleId`) REFERENCES `book_library`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tagId`) REFERENCES `tag`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Holds the schema identity hash; keeping it in the same file lets a later open compare
        // the stored hash with the one passed to RoomOpenHelper.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1db484d88e52115a96dc5a084efbe4a6')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs when Room rebuilds the schema destructively; every registered callback hears
        // onDestructiveMigration after the three tables are gone and before they are recreated.
        db.execSQL("DROP TABLE IF EXISTS `book_library`");
        db.execSQL("DROP TABLE IF EXISTS `tag`");
        db.execSQL("DROP TABLE IF EXISTS `title_tag`");
        // mCallbacks is read once into a local so the null check and the loop use the same list;
        // it is null when no callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Tables are already built by createAllTables at this point, so this hook only forwards the
      // event to registered callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned first so the invalidation tracker and the callbacks below both
        // work against this connection.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection before user onOpen callbacks run, so queries
        // issued from those callbacks already notify observers.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before any migration step so that triggers on FTS tables cannot fire while tables
        // are being altered.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Builds the expected TableInfo for each table, reads the actual one with TableInfo.read
        // and compares them; the map capacity 63 equals the number of book_library columns put
        // below.
        final HashMap<String, TableInfo.Column> _columnsBookLibrary = new HashMap<String, TableInfo.Column>(63);
        // Column arguments are name, declared type, notNull, primary-key position and default
        // value; _id is position 1 and every other column is 0, meaning not part of the key.
        _columnsBookLibrary.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("ISBN", new TableInfo.Column("ISBN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("ISBN10", new TableInfo.Column("ISBN10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Title", new TableInfo.Column("Title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Author", new TableInfo.Column("Author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Author2", new TableInfo.Column("Author2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Author3", new TableInfo.Column("Author3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Translator", new TableInfo.Column("Translator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Publisher", new TableInfo.Column("Publisher", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Published_Date", new TableInfo.Column("Published_Date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Pages_Number", new TableInfo.Column("Pages_Number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Series", new TableInfo.Column("Series", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Volume", new TableInfo.Column("Volume", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Language", new TableInfo.Column("Language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Image_Url", new TableInfo.Column("Image_Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Icon_Path", new TableInfo.Column("Icon_Path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Photo_Path", new TableInfo.Column("Photo_Path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Summary", new TableInfo.Column("Summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Hard_Cover", new TableInfo.Column("Hard_Cover", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Ebook", new TableInfo.Column("Ebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Width", new TableInfo.Column("Width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Height", new TableInfo.Column("Height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Price", new TableInfo.Column("Price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Category", new TableInfo.Column("Category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Rating", new TableInfo.Column("Rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Rating_Count", new TableInfo.Column("Rating_Count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Reviews", new TableInfo.Column("Reviews", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Reviews_Count", new TableInfo.Column("Reviews_Count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Item_Url", new TableInfo.Column("Item_Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Item_AffiliateId_Url", new TableInfo.Column("Item_AffiliateId_Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Copy", new TableInfo.Column("Copy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Read", new TableInfo.Column("Read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Favorite", new TableInfo.Column("Favorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Wish", new TableInfo.Column("Wish", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Lend_or_Borrow", new TableInfo.Column("Lend_or_Borrow", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Person", new TableInfo.Column("Person", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Start_Date", new TableInfo.Column("Start_Date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Due_Date", new TableInfo.Column("Due_Date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Return_Date", new TableInfo.Column("Return_Date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Comment", new TableInfo.Column("Comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Location", new TableInfo.Column("Location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("SubTitle", new TableInfo.Column("SubTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Original_Title", new TableInfo.Column("Original_Title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Sorted_Title", new TableInfo.Column("Sorted_Title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Edition", new TableInfo.Column("Edition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Original_Language", new TableInfo.Column("Original_Language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Covers", new TableInfo.Column("Covers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Internal_Barcode", new TableInfo.Column("Internal_Barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Identifiers", new TableInfo.Column("Identifiers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Classifications", new TableInfo.Column("Classifications", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Dewey", new TableInfo.Column("Dewey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("LCC", new TableInfo.Column("LCC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Color", new TableInfo.Column("Color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Price_On_Cover", new TableInfo.Column("Price_On_Cover", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Currency", new TableInfo.Column("Currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Estimated_Value", new TableInfo.Column("Estimated_Value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Estimated_Currency", new TableInfo.Column("Estimated_Currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Media_Link", new TableInfo.Column("Media_Link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Returned_Date", new TableInfo.Column("Returned_Date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Purchased_Date", new TableInfo.Column("Purchased_Date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Status", new TableInfo.Column("Status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Condition", new TableInfo.Column("Condition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookLibrary.put("Deleted_At", new TableInfo.Column("Deleted_At", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so book_library is expected to carry no foreign keys and no indices
        // of its own.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookLibrary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookLibrary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookLibrary = new TableInfo("book_library", _columnsBookLibrary, _foreignKeysBookLibrary, _indicesBookLibrary);
        final TableInfo _existingBookLibrary = TableInfo.read(db, "book_library");
        // The first mismatching table returns a failed result at once, so later tables are not
        // checked; the message lists the expected and found shapes for diagnosis.
        if (!_infoBookLibrary.equals(_existingBookLibrary)) {
          return new RoomOpenHelper.ValidationResult(false, "book_library(com.quaravia.main.model.Book).\n"
                  + " Expected:\n" + _infoBookLibrary + "\n"
                  + " Found:\n" + _existingBookLibrary);
        }
        // Capacity 11 matches the eleven tag columns put below.
        final HashMap<String, TableInfo.Column> _columnsTag = new HashMap<String, TableInfo.Column>(11);
        _columnsTag.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("rgbColor", new TableInfo.Column("rgbColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("isCustomImage", new TableInfo.Column("isCustomImage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("totalBooks", new TableInfo.Column("totalBooks", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("totalValue", new TableInfo.Column("totalValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("tagOrder", new TableInfo.Column("tagOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTag = new TableInfo("tag", _columnsTag, _foreignKeysTag, _indicesTag);
        final TableInfo _existingTag = TableInfo.read(db, "tag");
        if (!_infoTag.equals(_existingTag)) {
          return new RoomOpenHelper.ValidationResult(false, "tag(com.quaravia.main.model.Tag).\n"
                  + " Expected:\n" + _infoTag + "\n"
                  + " Found:\n" + _existingTag);
        }
        // title_tag has three columns; only id is the primary key, and titleId and tagId are
        // nullable, just as in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTitleTag = new HashMap<String, TableInfo.Column>(3);
        _columnsTitleTag.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTitleTag.put("titleId", new TableInfo.Column("titleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTitleTag.put("tagId", new TableInfo.Column("tagId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Foreign-key arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns; both must mirror the FOREIGN KEY clauses in
        // createAllTables exactly, including CASCADE on delete.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTitleTag = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysTitleTag.add(new TableInfo.ForeignKey("book_library", "CASCADE", "NO ACTION", Arrays.asList("titleId"), Arrays.asList("_id")));
        _foreignKeysTitleTag.add(new TableInfo.ForeignKey("tag", "CASCADE", "NO ACTION", Arrays.asList("tagId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTitleTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTitleTag = new TableInfo("title_tag", _columnsTitleTag, _foreignKeysTitleTag, _indicesTitleTag);
        final TableInfo _existingTitleTag = TableInfo.read(db, "title_tag");
        if (!_infoTitleTag.equals(_existingTitleTag)) {
          return new RoomOpenHelper.ValidationResult(false, "title_tag(com.quaravia.main.model.TitleTag).\n"
                  + " Expected:\n" + _infoTitleTag + "\n"
                  + " Found:\n" + _existingTitleTag);
        }
        // Reached only when all three tables matched; a null message is passed because there is
        // nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1db484d88e52115a96dc5a084efbe4a6", "b37e5401aa77a30e358fb5e354858fe7");
    // The database file name comes from config.name, and the callback is the RoomOpenHelper built
    // above, so every create, open and upgrade of that file goes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views; only the three
    // listed tables are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "book_library","tag","title_tag");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call on the main thread unless the database was configured to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks to commit time, so deleting book_library and tag before
      // title_tag cannot fail partway; by commit every table is empty and nothing can be violated.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `book_library`");
      _db.execSQL("DELETE FROM `tag`");
      _db.execSQL("DELETE FROM `title_tag`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so a failed delete still releases the transaction and rolls
      // back; the checkpoint and VACUUM that follow run even after a failure.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open, for example when clearAllTables was called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation declares it needs; each
    // list comes from the matching _Impl class.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BookDao.class, BookDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TagDao.class, TagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TitleTagDao.class, TitleTagDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs and, below, no auto migrations are declared, so schema upgrades rely
    // entirely on whatever the database configuration supplies.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public BookDao bookDao() {
    // Fast path without locking once the DAO exists; the second null check inside the synchronized
    // block ensures two racing first callers still create only one BookDao_Impl.
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDao_Impl(this);
        }
        return _bookDao;
      }
    }
  }

  @Override
  public TagDao tagDao() {
    // Same double-checked pattern as bookDao(), locking on this database instance so one
    // TagDao_Impl is shared by all callers.
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDao_Impl(this);
        }
        return _tagDao;
      }
    }
  }

  @Override
  public TitleTagDao titleTagDao() {
    // Same double-checked pattern as bookDao(); after the first call every caller gets the same
    // TitleTagDao_Impl without taking the lock.
    if (_titleTagDao != null) {
      return _titleTagDao;
    } else {
      synchronized(this) {
        if(_titleTagDao == null) {
          _titleTagDao = new TitleTagDao_Impl(this);
        }
        return _titleTagDao;
      }
    }
  }
}
