/*
 * Implements the Room database for one table, ProfileSubSizeTable, with one row per profileId
 * holding an optional subtitleId, subtitleSize and accountId. createOpenHelper wraps a
 * RoomOpenHelper delegate, which creates, drops, validates and opens schema version 1, inside the
 * SQLite helper built by the configured factory. onOpen stores the opened database and starts the
 * invalidation tracker, which watches only that table. profileSubtitleDao builds its DAO once and
 * then shares it across threads, and clearAllTables empties the table before compacting the file.
 */
package com.my.app.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileSubtitleSizeDatabase_Impl extends ProfileSubtitleSizeDatabase {
  // Volatile, so the unlocked first read in profileSubtitleDao sees a fully built instance that
  // another thread published inside the synchronized block.
  private volatile ProfileSubtitleSizeDao _profileSubtitleSizeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version. RoomOpenHelper compares the two hash
    // strings passed after the delegate with the one stored in room_master_table to decide whether
    // the file matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // profileId is the only NOT NULL column and the primary key, so a second insert for the
        // same profile collides with the first; the other three columns may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileSubSizeTable` (`profileId` TEXT NOT NULL, `subtitleId` INTEGER, `subtitleSize` INTEGER, `accountId` TEXT, PRIMARY KEY(`profileId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, even if this runs again
        // on an existing file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f5db3b6eb3d5f402ef34c0421a08b3d5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ProfileSubSizeTable`");
        // mCallbacks can be null when no callbacks were registered, so every loop over it is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker starts and before any callback runs, so
        // callbacks that query through this database find it open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS content-sync triggers before a migration runs; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected table from the entity definition. Each Column gives a type, a
        // not-null flag and a primary-key position: 1 for profileId and 0 for the columns outside
        // the key.
        final HashMap<String, TableInfo.Column> _columnsProfileSubSizeTable = new HashMap<String, TableInfo.Column>(4);
        _columnsProfileSubSizeTable.put("profileId", new TableInfo.Column("profileId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileSubSizeTable.put("subtitleId", new TableInfo.Column("subtitleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileSubSizeTable.put("subtitleSize", new TableInfo.Column("subtitleSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileSubSizeTable.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty foreign-key and index sets mean the stored table must declare none of either
        // to compare equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileSubSizeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileSubSizeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileSubSizeTable = new TableInfo("ProfileSubSizeTable", _columnsProfileSubSizeTable, _foreignKeysProfileSubSizeTable, _indicesProfileSubSizeTable);
        final TableInfo _existingProfileSubSizeTable = TableInfo.read(_db, "ProfileSubSizeTable");
        // Any difference in columns, types, nullability or key makes opening fail, with both
        // descriptions in the message to show what diverged.
        if (! _infoProfileSubSizeTable.equals(_existingProfileSubSizeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ProfileSubSizeTable(com.my.app.database.ProfileSubtitleSize).\n"
                  + " Expected:\n" + _infoProfileSubSizeTable + "\n"
                  + " Found:\n" + _existingProfileSubSizeTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f5db3b6eb3d5f402ef34c0421a08b3d5", "54bd29a738f451a05715c90de8a4a0cd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation can be swapped
    // without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, an invalidation fires only for writes to
    // ProfileSubSizeTable itself.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ProfileSubSizeTable");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed, because the
    // delete and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ProfileSubSizeTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint copies WAL pages into the main file so that VACUUM can shrink it.
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the type converters its implementation needs, so the database can supply
    // them when asked.
    _typeConvertersMap.put(ProfileSubtitleSizeDao.class, ProfileSubtitleSizeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // An empty list: there are no automatic migrations between versions.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public ProfileSubtitleSizeDao profileSubtitleDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each building one.
    if (_profileSubtitleSizeDao != null) {
      return _profileSubtitleSizeDao;
    } else {
      synchronized(this) {
        if(_profileSubtitleSizeDao == null) {
          _profileSubtitleSizeDao = new ProfileSubtitleSizeDao_Impl(this);
        }
        return _profileSubtitleSizeDao;
      }
    }
  }
}
