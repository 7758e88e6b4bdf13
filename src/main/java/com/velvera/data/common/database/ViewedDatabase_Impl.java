/*
 * Implements, on the Room runtime, a database with one table of viewed items keyed by a text id.
 * createOpenHelper builds a schema-version-2 delegate that creates, drops, opens and validates
 * that table, then hands it to the configuration's SQLite helper factory.
 * createInvalidationTracker watches the same table for changes, and clearAllTables empties it and
 * then compacts the file. The DAO is created lazily once and shared through a volatile field.
 */
package com.velvera.data.common.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.room.ViewedBuzzDao;
import app.data.room.ViewedBuzzDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ViewedDatabase_Impl extends ViewedDatabase {
  /**
   * Volatile so the unlocked null check in viewedBuzzDao sees a fully built instance published by
   * another thread.
   */
  public volatile ViewedBuzzDaoImpl _viewedBuzzDao;

  @Override
  @NonNull
  public final SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The 2 is the schema version the helper compares with the stored version when choosing
    // between creating, migrating or rebuilding.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // id, timestamp and sections are NOT NULL and the other columns accept null; this must
        // match onValidateSchema column for column or validation fails on open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `viewed_buzzes` (`id` TEXT NOT NULL, `title` TEXT, `imageUrl` TEXT, `buzzUrl` TEXT, `shareUrl` TEXT, `timestamp` INTEGER NOT NULL, `category` TEXT, `sections` TEXT NOT NULL, `topics` TEXT, PRIMARY KEY(`id`))");
        // Unique index on the key column; onValidateSchema expects it, so removing it here would
        // fail validation.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_viewed_buzzes_id` ON `viewed_buzzes` (`id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash into a fixed row; the same hash is passed to the helper below,
        // which compares it on open to detect a schema change made without a version bump.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '08b4668b94d37edb8a489d3616ef6828')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Used on destructive migration; after the drop, each registered callback receives
        // onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `viewed_buzzes`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // The database is stored before the invalidation tracker is initialized and callbacks run,
        // so both work against the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before migrating; the schema created above has no
        // such tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        // Each Column gives name, affinity, not-null flag, primary-key position (1 for id, 0 for
        // the rest) and no default value.
        final HashMap<String, TableInfo.Column> _columnsViewedBuzzes = new HashMap<String, TableInfo.Column>(9);
        _columnsViewedBuzzes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsViewedBuzzes.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsViewedBuzzes.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsViewedBuzzes.put("buzzUrl", new TableInfo.Column("buzzUrl", "TEXT", false, 0, null, 1));
        _columnsViewedBuzzes.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", false, 0, null, 1));
        _columnsViewedBuzzes.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsViewedBuzzes.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsViewedBuzzes.put("sections", new TableInfo.Column("sections", "TEXT", true, 0, null, 1));
        _columnsViewedBuzzes.put("topics", new TableInfo.Column("topics", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewedBuzzes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViewedBuzzes = new HashSet<TableInfo.Index>(1);
        _indicesViewedBuzzes.add(new TableInfo.Index("index_viewed_buzzes_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoViewedBuzzes = new TableInfo("viewed_buzzes", _columnsViewedBuzzes, _foreignKeysViewedBuzzes, _indicesViewedBuzzes);
        // The live table definition is compared with the expected one; any difference in columns,
        // foreign keys or indices gives a failed result listing both, which makes opening fail.
        final TableInfo _existingViewedBuzzes = TableInfo.read(db, "viewed_buzzes");
        if (! _infoViewedBuzzes.equals(_existingViewedBuzzes)) {
          return new RoomOpenHelper.ValidationResult(false, "viewed_buzzes(com.velvera.data.common.database.ViewedBuzzEntity).\n"
                  + " Expected:\n" + _infoViewedBuzzes + "\n"
                  + " Found:\n" + _existingViewedBuzzes);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "08b4668b94d37edb8a489d3616ef6828", "a16ade4d647c571fa73f567103032856");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The SQLite implementation is whatever factory the configuration supplies.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public final InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only viewed_buzzes is
    // observed.
    HashMap hashMap = new HashMap(0);
    HashMap hashMap1 = new HashMap(0);
    return new InvalidationTracker(this, hashMap, hashMap1, "viewed_buzzes");
  }

  @Override
  public final void clearAllTables() {
    // Throws when called on the main thread, since the delete, checkpoint and VACUUM all block on
    // disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `viewed_buzzes`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally so it runs even if the delete fails; a full checkpoint moves the write-ahead
      // log into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an enclosing transaction is still
      // open, for example when this was called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, hence the empty list.
    _typeConvertersMap.put(ViewedBuzzDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the list below stay empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public final List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public final ViewedBuzzDao viewedBuzzDao() {
    // Double-checked locking: once the DAO exists the lock is skipped, and the second check inside
    // the lock keeps two threads from each creating one.
    if (_viewedBuzzDao != null) {
      return _viewedBuzzDao;
    } else {
      synchronized(this) {
        if(_viewedBuzzDao == null) {
          _viewedBuzzDao = new ViewedBuzzDaoImpl(this);
        }
        return _viewedBuzzDao;
      }
    }
  }
}
